// Stand-in for the sign-in library's password log-in step: sign-in services are not rebuilt here,
// so a log-in attempt ends in the library's exception path and signs nobody in.
package authpassword

import androidx.lifecycle.MutableLiveData
import authuser.AuthUser
import com.renvolia.framework.firebaseauth.model.AFBUserType
import viewmodel.AIMViewModel

/** What the password step asks of its screen. */
interface PasswordView {
    fun showForgotPassword()
    fun showAlmostDone(user: AuthUser?)
    fun showEmailVerificationPage(user: AuthUser?)
    fun showHome()
    fun finish()
    fun finishTask()
    fun inProgress(isInProgress: Boolean)
}

/** Stand-in: keeps the password, checks the form, and routes a completed log-in to its next step. */
open class PasswordVM : AIMViewModel() {

    /** Texts of the step. */
    class Strings(val loginError: String = "Sign-in is not available")

    companion object {
        val defaultStrings = Strings()
    }

    var view: PasswordView? = null
    var user: AuthUser? = null
    val password = MutableLiveData<String?>()
    private var strings = defaultStrings
    private var formValidator: (() -> Boolean)? = null

    fun init(user: AuthUser, strings: Strings = defaultStrings, formValidator: (() -> Boolean)? = null) {
        this.user = user
        this.strings = strings
        this.formValidator = formValidator
    }

    /** Submits the form: with no sign-in service, a valid form ends in the exception path. */
    fun onNext() {
        if (formValidator?.invoke() == false) return
        handleLoginSignUpException(IllegalStateException(strings.loginError))
    }

    open fun handleLoginSignUpComplete(user: AuthUser?) {
        inProgress(false)
        view?.showHome()
    }

    /** A user of the app's own sign-in finished logging in: sign-up, then verification, then home. */
    fun handleLoginSignUpComplete(user: AFBUserType?) {
        inProgress(false)
        when {
            user == null -> Unit
            !user.isSignUpComplete -> view?.showAlmostDone(this.user)
            !user.isEmailVerificationComplete -> view?.showEmailVerificationPage(this.user)
            else -> view?.showHome()
        }
    }

    open fun handleLoginSignUpException(e: Exception?) {
        inProgress(false)
    }

    fun inProgress(isInProgress: Boolean) {
        view?.inProgress(isInProgress)
    }
}
