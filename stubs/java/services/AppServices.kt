// Stand-in for the sign-in library's app services (the sign-in back end): not rebuilt here.
package services

/** Stand-in: the back end the sign-in screens talk to; it has no account and sends no e-mail. */
object AppServices {
    val signedIn: Boolean = false
}
