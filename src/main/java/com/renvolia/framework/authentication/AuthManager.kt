/*
 * Reads the signed-in user from AFBAuth on every access and never keeps a copy, so both objects
 * give null as soon as AFBAuth has no user.
 */
package com.renvolia.framework.authentication

import com.renvolia.framework.firebaseauth.AFBAuth
import com.renvolia.framework.firebaseauth.model.AFBUserType

/** The signed-in user of the app's sign-in (AFBAuth), or null. */
object AuthManager {
    fun getUser(): AFBUserType? = AFBAuth.getInstance().afbUser
}

/** The signed-in user, as the later screens name it. */
object Authentication {
    val user: AFBUserType? get() = AuthManager.getUser()
}
