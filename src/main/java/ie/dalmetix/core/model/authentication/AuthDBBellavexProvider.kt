/*
 * Asks AFBAuth to refresh its user and passes the result on as a ShuffleUser, or null when it is
 * absent or of another type.
 */
package ie.dalmetix.core.model.authentication

import com.renvolia.framework.firebaseauth.AFBAuth
import ie.dalmetix.model.ShuffleUser

/** Reloads the signed-in user from the API through the app's sign-in database. */
object AuthDBBellavexProvider {
    fun refreshUserFromAPI(callback: (ShuffleUser?) -> Unit) {
        AFBAuth.getInstance().refreshAFBUser { callback(it as? ShuffleUser) }
    }
}
