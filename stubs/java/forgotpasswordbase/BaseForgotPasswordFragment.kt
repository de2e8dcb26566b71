// Stand-in for the sign-in library's base fragment of the forgotten-password step: not rebuilt here.
package forgotpasswordbase

/** Stand-in: the forgotten-password step on the given layout. */
abstract class BaseForgotPasswordFragment<V>(layoutId: Int, themeId: Int) : uo.BaseBindingFragment<V>(layoutId, themeId)
