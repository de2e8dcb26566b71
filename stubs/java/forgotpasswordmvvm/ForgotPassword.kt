// Stand-in for the sign-in library's forgotten-password view model: not rebuilt here, so no reset
// e-mail is sent.
package forgotpasswordmvvm

import androidx.lifecycle.MutableLiveData
import services.AppServices
import viewmodel.AIMViewModel

interface ForgotPasswordView {
    fun bindData(vm: ForgotPasswordViewModel)
}

/** Stand-in: keeps the e-mail entered and the terms texts and links; sending does nothing. */
class ForgotPasswordViewModel : AIMViewModel() {
    var view: ForgotPasswordView? = null
    val email = MutableLiveData<String?>()
    var pages: List<String> = emptyList()
        private set
    var items: List<String> = emptyList()
        private set

    fun init(services: AppServices, pages: List<String>, items: List<String>) {
        this.pages = pages
        this.items = items
        view?.bindData(this)
    }
}
