// Stand-in for the sign-in library's user: sign-in services are not rebuilt here.
package authuser

/** Stand-in: the details of the user being signed up, as the forms fill them in. */
class AuthUser : account.UserAccount() {
    var email: String? = null
    var firstName: String? = null
    var lastName: String? = null
}
