// Stand-in for the sign-in library's e-mail verification view model: not rebuilt here, so the
// address is never verified.
package emailverifmvvm

import services.AppServices
import viewmodel.AIMViewModel

interface EmailVerifView {
    fun bindData(vm: EmailVerifViewModel)
}

/** Stand-in: verified stays false, since no e-mail is ever sent. */
class EmailVerifViewModel : AIMViewModel() {
    var view: EmailVerifView? = null
    val verified = androidx.lifecycle.MutableLiveData(false)

    fun init(services: AppServices) {
        verified.value = services.signedIn
        view?.bindData(this)
    }
}
