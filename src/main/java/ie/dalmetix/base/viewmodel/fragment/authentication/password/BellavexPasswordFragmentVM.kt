/*
 * After authentication succeeds, this fetches a user token from the API and refreshes the user
 * record before the parent's completion runs. handleLoginSignUpComplete turns the progress
 * indicator on, calls Api.getUserToken, then AuthDBBellavexProvider.refreshUserFromAPI, and
 * finally posts handleUser to the main looper. handleUser either reports an error or passes the
 * refreshed user on to the parent. Login and sign-up exceptions go to the onException callback
 * stored by init.
 */
package ie.dalmetix.base.viewmodel.fragment.authentication.password

import android.os.Handler
import android.os.Looper
import authpassword.PasswordVM
import authuser.AuthUser
import ie.dalmetix.core.model.api.Api
import ie.dalmetix.core.model.authentication.AuthDBBellavexProvider
import ie.dalmetix.model.ShuffleUser as BellavexUser
import ie.dalmetix.core.model.user.User
import logging.AppLog
import toast.Toaster

class BellavexPasswordFragmentVM: PasswordVM() {

    var onException: (() -> Unit)? = null

    private fun handleUser(user: BellavexUser?) {
        if(user == null) {
            AppLog.e(this, "AFB:- Error: Could not retrieve user information from API")
            Toaster.toast("Error: Could not retrieve user information")
        } else {
            AppLog.i(this, "AFB:- User information updated completing login")
            super.handleLoginSignUpComplete(user)
        }
    }

    override fun handleLoginSignUpComplete(user: AuthUser?) {
        inProgress(true)
        AppLog.i(this, "AFB:- login complete, get user token from API...")
        // response.second holds the token; a null or empty token ends the flow as a failed lookup,
        // with progress turned off.
        Api.getUserToken(user?.uid) { response ->
            if(response.second.isNullOrEmpty()) {
                AppLog.i(this, "AFB:- User token is empty")
                inProgress(false)
                // Posting to the main looper makes handleUser, which may show a toast, run on the
                // UI thread whichever thread delivers this callback.
                Handler(Looper.getMainLooper()).post { handleUser(null) }
            } else {
                AppLog.i(this, "AFB:- User token is not empty updating user details")
                AuthDBBellavexProvider.refreshUserFromAPI { u ->
                    if(u?.provider == "google" || u?.provider == "facebook") {
                        User.clearProvider(u) {
                            inProgress(false)
                            Handler(Looper.getMainLooper()).post { handleUser(u) }
                        }
                    } else {
                        inProgress(false)
                        Handler(Looper.getMainLooper()).post { handleUser(u) }
                    }
                }
            }
        }
    }

    override fun handleLoginSignUpException(e: Exception?) {
        onException?.invoke()
    }

    /**
     * Stores onException so that handleLoginSignUpException can invoke it; strings default to
     * PasswordVM.defaultStrings.
     */
    fun init(user: AuthUser, strings: PasswordVM.Strings = PasswordVM.defaultStrings, formValidator: (() -> Boolean)? = null, onException: (() -> Unit)? = null) {
        this.user = user
        this.onException = onException
        super.init(user, strings, formValidator)
    }
}
