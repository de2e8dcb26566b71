/*
 * Lets the password step's view model bind itself, toggle password visibility, route to the
 * forgot-password, almost-done, verification or home screens, close, and show progress.
 */
package ie.dalmetix.base.viewmodel.fragment.authentication.password

import authuser.AuthUser

/** The password step's screen, as PasswordFragmentVM drives it. */
interface PasswordFragmentView {
    /**
     * Screen classes the view model can start; each may be null.
     */
    val emailVerificationActivityClass: Class<*>?
    val forgotPasswordActivityClass: Class<*>?
    val almostDoneActivityClass: Class<*>?
    fun bindData(vm: PasswordFragmentVM)
    fun showHidePassword(show: Boolean)
    fun showForgotPassword()
    fun showAlmostDone(user: AuthUser?)
    fun showEmailVerificationPage(user: AuthUser?)
    fun showHome()
    fun finish()
    fun finishTask()
    fun inProgress(isInProgress: Boolean)
}
