// Stand-in for the sign-in library's base fragment of the "almost done" step: sign-in services are
// not rebuilt here.
package vo

import android.content.Intent
import uo.BaseBindingFragment

/** Stand-in: the "almost done" step on the given layout; verification opens the activity the screen names. */
abstract class BaseFragment<S>(layoutId: Int, themeId: Int) : BaseBindingFragment<S>(layoutId, themeId) {

    open fun getEmailVerificationActivityClass(): Class<*>? = null

    open fun onPrivacyPolicy() {}

    open fun showEmailVerificationPage() {
        getEmailVerificationActivityClass()?.let { startActivity(Intent(requireContext(), it)) }
    }
}
