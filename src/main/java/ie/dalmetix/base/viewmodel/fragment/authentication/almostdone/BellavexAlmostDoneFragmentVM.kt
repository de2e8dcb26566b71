/*
 * Fills a user account from the almost-done form and submits it to the API. onDateSet stores the
 * picked date, and populateUser writes the date, gender and marketing choice onto the user. The
 * two submit methods update an account whose sign-up is already complete, or otherwise register a
 * new one. Both send the boolean result to handleShuffleEmailRegistrationResponse. On success it
 * fetches a token, refreshes the user and posts showHome to the main thread; on failure it clears
 * the progress state and logs an error.
 */
package ie.dalmetix.base.viewmodel.fragment.authentication.almostdone

import account.UserAccount
import android.content.SharedPreferences
import android.os.Handler
import android.os.Looper
import android.util.Pair
import androidx.lifecycle.MutableLiveData
import ie.dalmetix.core.model.api.Api
import ie.dalmetix.core.model.authentication.AuthDBBellavexProvider
import ie.dalmetix.model.ShuffleUser as BellavexUser
import ie.dalmetix.core.model.user.User
import java.text.DateFormat
import java.text.ParseException
import java.text.SimpleDateFormat
import logging.AppLog
import signup.BaseAlmostDoneVM

/**
 * In the submit paths, user must be a BellavexUser. The casts throw otherwise, including when it is
 * null.
 */
class BellavexAlmostDoneFragmentVM : BaseAlmostDoneVM() {

    var appSettings: SharedPreferences? = null
    /**
     * The parent's onMarketingOptIn sets this, and populateUser treats an unset value as false.
     */
    val marketingOptIn = MutableLiveData<Boolean>()

    /**
     * Stores the app settings and initialises the base view model.
     */
    fun init(preferences: SharedPreferences?, genderNames: List<String>, genderHint: String, user: UserAccount, strings: BaseAlmostDoneVM.Strings = BaseAlmostDoneVM.defaultStrings, dobValidator: (() -> Boolean)? = null) {
        appSettings = preferences
        init(genderNames, genderHint, user, strings, dobValidator)
    }

    override fun showEmailVerificationPage() {
        // Progress is switched off again in handleShuffleEmailRegistrationResponse. A null result
        // from the API call is mapped to false, which takes the failure branch.
        inProgress(true)
        // If the user is already sign up complete...
        if (user?.isSignUpComplete == true) {
            AppLog.i(this, "Auth:- User sign up is complete or user is being linked to an anonymous user, updating API with user...")
            // createDate is stored in whole seconds, so 5500 ms becomes 5.
            user?.apply { createDate = System.currentTimeMillis() / 1000L }
            (user as BellavexUser).apply { notificationsEnabled = true }
            (user as BellavexUser).apply { User.updateUser(this) { s: Boolean? -> handleShuffleEmailRegistrationResponse(s ?: false) } }
        }
        // The user is a new user and needs to be registered with the API
        else {
            AppLog.i(this, "Auth:- User is new user, registering user with API...")
            (user as BellavexUser).apply { User.registerUser(this) { s: Boolean? -> handleShuffleEmailRegistrationResponse(s ?: false) } }
        }
    }

    /**
     * Stores the picked date as dd-MM-yyyy, the month is zero based
     */
    override fun onDateSet(year: Int, month: Int, day: Int) {
        val sYear = "$year"
        val sMonth = "${(month + 1)}"
        val sDay = "$day"
        // Months 0 to 8 are the first nine months and get a leading zero: year 2000, month 0, day
        // 5 gives 05-01-2000.
        val monthString: String = if (month in 0..8) "0$sMonth" else sMonth
        val dayString: String = if (day in 1..9) "0$sDay" else sDay
        // Output "01-01-2000"
        dateOfBirth.value = "$dayString-$monthString-$sYear"
    }

    override fun populateUser() {
        user?.apply {
            // Reformats dd-MM-yyyy to yyyy-MM-dd, so 05-01-2000 becomes 2000-01-05. An unparseable
            // string leaves dob null, and so does a missing date.
            dob = dateOfBirth.value?.let { dobString ->
                var dob: String? = null
                val parser = SimpleDateFormat("dd-MM-yyyy")
                val formatter: DateFormat = SimpleDateFormat("yyyy-MM-dd")
                try {
                    val date = parser.parse(dobString)
                    dob = formatter.format(date)
                } catch (e: ParseException) {
                    e.printStackTrace()
                }
                dob
            }
        }
        user?.apply {
            var genderString = "unknown"
            selectedGender?.let {
                val selected = it.value.toString()
                // The two placeholder entries, and having no selection at all, are sent as
                // unknown.
                if (selected != "Prefer not to say" && selected != "Enter Gender") {
                    genderString = selected
                }
            }
            gender = genderString
        }
        user?.apply {
            marketing = marketingOptIn.value ?: false
        }
    }

    override fun setSignUpCompleteForUser(user: UserAccount) {
        inProgress(true)
    }

    /**
     * Unlike showEmailVerificationPage, this method marks email verification complete on both
     * branches. A new user also gets emailVerificationRequestSent set.
     */
    override fun setSignUpCompleteAndShowHomePage() {
        inProgress(true)
        // If the user is already sign up complete...
        if (user?.isSignUpComplete == true) {
            AppLog.i(this, "Auth:- User sign up is complete or user is being linked to an anonymous user, updating API with user...")
            user?.apply { createDate = System.currentTimeMillis() / 1000L }
            (user as BellavexUser).apply {
                notificationsEnabled = true
                // Ensure email verification is set to true
                emailVerificationComplete = true
            }
            (user as BellavexUser).apply { User.updateUser(this) { s: Boolean? -> handleShuffleEmailRegistrationResponse(s ?: false) } }
        }
        // The user is a new user and needs to be registered with the API
        else {
            AppLog.i(this, "Auth:- User is new user, registering user with API...")
            user?.apply {
                emailVerificationRequestSent = true
            }
            (user as BellavexUser).apply {
                // Ensure email verification is set to true
                emailVerificationComplete = true
            }
            (user as BellavexUser).apply { User.registerUser(this) { s: Boolean? -> handleShuffleEmailRegistrationResponse(s ?: false) } }
        }
    }

    private fun handleShuffleEmailRegistrationResponse(status: Boolean) {
        if (status) {
            AppLog.i(this, "Auth:- Sign up complete get user token from API...")
            // The returned token is not used here; the callback only chains into refreshing the
            // user from the API, and progress is cleared after that.
            Api.getUserToken(user?.uid) { token: Pair<Int, String> ->
                AuthDBBellavexProvider.refreshUserFromAPI { _: BellavexUser? ->
                    inProgress(false)
                    // Posting to the main looper runs showHome on the UI thread, whichever thread
                    // the refresh callback arrives on.
                    val home = Handler(Looper.getMainLooper())
                    home.post { showHome() }
                }
            }
        }
        // There was a problem registering with the API
        else {
            // On failure progress is cleared and the error is logged, with no navigation.
            inProgress(false)
            AppLog.e(this, "Auth:- Error: There was a problem registering with the API")
            val handler = Handler(Looper.getMainLooper())
            handler.post { }
        }
    }

}
