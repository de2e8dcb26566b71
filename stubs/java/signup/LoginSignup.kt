// Stand-in for the sign-in library's login chooser contract and view model: sign-in services are
// not rebuilt here, so no sign-in method is offered as available.
package signup

import config.LoginConfig
import viewmodel.AIMViewModel

/** What the login chooser's view model asks of its screen, and where each choice leads. */
interface LoginSignupView {
    val emailSignUpActivityClass: Class<*>?
    val emailLoginActivityClass: Class<*>?
    val forgotPasswordActivityClass: Class<*>?
    val almostDoneActivityClass: Class<*>?
    val emailVerificationActivityClass: Class<*>?
    fun bindData(vm: LoginSignupViewModel)
    fun enableSignIn(enable: Boolean)
}

/** Stand-in: shows the terms texts and links; sign-in stays disabled. */
class LoginSignupViewModel : AIMViewModel() {
    var fragment: LoginSignupView? = null
    var termsPlaceholders: List<String> = emptyList()
        private set
    var termsLinks: List<String> = emptyList()
        private set

    fun init(config: LoginConfig, placeholders: List<String>, links: List<String>) {
        termsPlaceholders = placeholders
        termsLinks = links
        fragment?.bindData(this)
        fragment?.enableSignIn(false)
    }
}
