// Stand-in for the sign-in library's base fragment of data-bound sign-in steps: sign-in services
// are not rebuilt here.
package uo

import android.content.Intent
import androidx.fragment.app.Fragment
import almostdone.AlmostDoneDetails

/**
 * Stand-in: a sign-in step on the given layout. Finishing closes the activity (or the task);
 * "almost done" opens the next step's activity with the details; home opens the app's launcher
 * activity on a clear task.
 */
abstract class BaseBindingFragment<S>(layoutId: Int, val themeId: Int) : Fragment(layoutId) {

    open fun getAlmostDoneActivityClass(): Class<*>? = null

    open fun finish() { activity?.finish() }

    open fun finishTask() { activity?.finishAffinity() }

    open fun inProgress(inProgress: Boolean) { view?.isEnabled = !inProgress }

    open fun showAlmostDone(almostDone: AlmostDoneDetails) {
        val target = getAlmostDoneActivityClass() ?: return
        startActivity(Intent(requireContext(), target).putExtra("almost_done", almostDone))
    }

    open fun showHome() {
        val context = requireContext()
        context.packageManager.getLaunchIntentForPackage(context.packageName)?.let {
            startActivity(it.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK))
        }
    }
}
