// Stand-in for the sign-in library's "almost done" step data: sign-in services are not rebuilt here.
package almostdone

/** Stand-in: what the account form hands on to the "almost done" step. */
data class AlmostDoneDetails(
    val email: String? = null,
    val firstName: String? = null,
    val lastName: String? = null
) : java.io.Serializable
