// Stand-in for the sign-in library's account of the user being signed up: sign-in services are
// not rebuilt here.
package account

/** Stand-in: the account details the sign-up steps fill in and hand on to the app's API. */
open class UserAccount {
    var uid: String? = null
    var isSignUpComplete: Boolean = false
    var emailVerificationRequestSent: Boolean = false
    var createDate: Long = 0L
    var dob: String? = null
    var gender: String? = null
    var marketing: Boolean = false
}
