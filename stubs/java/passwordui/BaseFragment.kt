// Stand-in for the sign-in library's base fragment of the password step: sign-in services are not
// rebuilt here.
package passwordui

import android.content.Intent
import androidx.fragment.app.Fragment
import authuser.AuthUser

/**
 * Stand-in: the password step on the given layout. Each next step opens the activity the screen
 * names; home opens the app's launcher activity on a clear task.
 */
abstract class BaseFragment<S>(layoutId: Int, val themeId: Int) : Fragment(layoutId) {

    abstract val emailVerificationActivityClass: Class<*>?
    abstract val forgotPasswordActivityClass: Class<*>?
    abstract val almostDoneActivityClass: Class<*>?

    private fun open(target: Class<*>?) {
        target?.let { startActivity(Intent(requireContext(), it)) }
    }

    fun showForgotPassword() = open(forgotPasswordActivityClass)

    fun showAlmostDone(user: AuthUser?) = open(almostDoneActivityClass)

    fun showEmailVerificationPage(user: AuthUser?) = open(emailVerificationActivityClass)

    fun finish() { activity?.finish() }

    fun finishTask() { activity?.finishAffinity() }

    fun inProgress(isInProgress: Boolean) { view?.isEnabled = !isInProgress }

    fun showHome() {
        val context = requireContext()
        context.packageManager.getLaunchIntentForPackage(context.packageName)?.let {
            startActivity(it.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK))
        }
    }
}
