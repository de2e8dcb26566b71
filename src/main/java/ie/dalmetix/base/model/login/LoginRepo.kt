/*
 * Holds the sign-in step activity classes in one app-wide object; each stays null until the host
 * assigns it.
 */
package ie.dalmetix.base.model.login

/** The activities of the sign-in steps; the app that hosts the steps sets them. */
object LoginRepo {
    var accountCreateActivityClass: Class<*>? = null
    var passwordActivityClass: Class<*>? = null
    var forgotPasswordActivityClass: Class<*>? = null
    var almostDoneActivityClass: Class<*>? = null
    var emailVerificationActivityClass: Class<*>? = null
}
