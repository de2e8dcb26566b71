// Stand-in for the sign-in UI library's default provider and activity: sign-in services are not
// rebuilt here. The provider signs nobody in; the activity only says that sign-in is unavailable.
package authui

import android.app.Activity
import android.os.Bundle
import android.widget.TextView
import provider.AuthenticationProvider

/** Stand-in sign-in provider: it has no account store and signs nobody in. */
class DefaultAuthenticationProvider(val flags: Int) : AuthenticationProvider

/** Stand-in sign-in screen: it shows that sign-in is not available. */
class AuthActivity : Activity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(TextView(this).apply { text = "Sign-in is not available" })
    }
}

/** Stand-in for the sign-in UI's entry point: it holds the user being signed up, and no session. */
object AuthUI {
    val user = authuser.AuthUser()
    val genderNames = listOf("Female", "Male", "Non-binary", "Prefer not to say")
    val genderHint = "Enter Gender"
}
