// Stand-in for the sign-in library's base fragment of the e-mail verification step: not rebuilt here.
package emailverifbase

/** Stand-in: the e-mail verification step on the given layout. */
abstract class BaseEmailVerifFragment<V>(layoutId: Int, themeId: Int) : uo.BaseBindingFragment<V>(layoutId, themeId)
