// Stand-in for the sign-in library's login options: sign-in services are not rebuilt here.
package config

/** Stand-in: the sign-in options; none is enabled. */
object LoginConfig
