/*
 * Lets the step's view model bind itself, route to verification or home, close, and show progress.
 */
package ie.dalmetix.base.viewmodel.fragment.authentication.almostdone

/** The "almost done" step's screen, as AlmostDoneFragmentVM drives it. */
interface AlmostDoneView {
    fun bindData(vm: AlmostDoneFragmentVM)
    fun showEmailVerificationPage()
    fun showHome()
    fun finishTask()
    fun finish()
    fun inProgress(b: Boolean)
}
