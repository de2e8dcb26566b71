// Stand-in for the sign-in library's base fragment of the login chooser: not rebuilt here.
package signupui

import androidx.fragment.app.Fragment

/** Stand-in: the login chooser step on the given layout. */
abstract class BaseFragment<S>(layoutId: Int, val themeId: Int) : Fragment(layoutId)
