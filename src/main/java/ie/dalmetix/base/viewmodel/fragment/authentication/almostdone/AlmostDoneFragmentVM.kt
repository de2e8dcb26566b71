/*
 * Validates a date of birth for the almost-done sign-up step and passes sign-up events on to the
 * screen. It owns a lazily created BellavexAlmostDoneFragmentVM child. init sets this object as
 * the child's view and gives the child a validator that checks the child's dateOfBirth through
 * validateDob. The AlmostDoneListener methods forward to the screen when it is an AlmostDoneView.
 */
package ie.dalmetix.base.viewmodel.fragment.authentication.almostdone

import android.content.SharedPreferences
import androidx.lifecycle.MutableLiveData
import authui.AuthUI
import com.renvolia.framework.mvvvm.ChildAIMViewModelLazy
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import signup.AlmostDoneListener
import viewmodel.BaseViewModel

class AlmostDoneFragmentVM : BaseViewModel(), AlmostDoneListener {

    private val almostDoneVMLazy = ChildAIMViewModelLazy(this, BellavexAlmostDoneFragmentVM::class)
    val almostDoneVM get() = almostDoneVMLazy.value as BellavexAlmostDoneFragmentVM
    /**
     * The year pattern has two letters, but SimpleDateFormat reads a four-digit year such as 2000
     * literally when parsing, so the dd-MM-yyyy strings the child stores also parse.
     */
    var dateFormat = SimpleDateFormat("dd-MM-yy", Locale.UK)
    var validDetails = MutableLiveData(false)

    fun init(authUI: AuthUI, preferences: SharedPreferences?) {
        almostDoneVM.view = this
        almostDoneVM.init(preferences, authUI.genderNames, authUI.genderHint, authUI.user, dobValidator = {
            validateDob(almostDoneVM.dateOfBirth.value)
        })
        (view as AlmostDoneView?)?.bindData(this)
    }

    /**
     * Validate the entered DOB and return state to calling behaviour
     */
    fun validateDob(s: String?): Boolean {
        var valid = false
        // An empty or null entry is invalid and sets the error to an empty string, which differs
        // from the null set on success.
        if (s.isNullOrEmpty()) {
            almostDoneVM.dateOfBirthError.value = ""
            return valid
        }
        var datePattern = false
        try {
            if (dateFormat.parse(s) != null) {
                datePattern = true
            }
        } catch (pex: ParseException) {
            // Setting age by years instead of date
            try {
                // When the entry is not a date, a plain number is read as an age in years; only 0
                // to 120 is accepted, and anything else leaves datePattern false.
                val age = s.toInt()
                if (age in 0..120) {
                    datePattern = true
                }
            } catch (nfe: Exception) {
            }
        }
        if (datePattern) {
            val birthDate = try {
                dateFormat.parse("$s")
            } catch (pex: ParseException) {
                // Only the age case reaches this: an entry of 20 gives now minus 20 years.
                Calendar.getInstance().apply { add(Calendar.YEAR, -s.toInt()) }.time
            }
            val dob = Calendar.getInstance()
            dob.timeInMillis = birthDate.time
            val mainCal = Calendar.getInstance()
            mainCal.timeInMillis = System.currentTimeMillis()
            mainCal.add(Calendar.YEAR, -16)
            // The entry is valid when the birth date is on or before now minus 16 years. Age 20
            // passes, and age 10 falls after the cutoff and gets the message. A parsed date is at
            // midnight, so someone turning 16 today passes.
            if (mainCal.compareTo(dob) > -1) {
                valid = true
                almostDoneVM.dateOfBirthError.value = null
            } else {
                almostDoneVM.dateOfBirthError.value = "Sorry, you need to be 16 or over to use this app"
            }
        } else {
            almostDoneVM.dateOfBirthError.value = ""
        }
        return valid
    }

    /**
     * The child's populateUser reads this value into the user's marketing field.
     */
    fun onMarketingOptIn(isOptedIn: Boolean) {
        // This just sets the marketing opt in value
        almostDoneVM.marketingOptIn.value = isOptedIn
    }

    fun onPrivacyPolicy() {
        (view as AlmostDoneView?)?.apply {
        }
    }

    /***************************************************************************************
     *
     *  AlmostDoneListener implementation
     *
     ****************************************************************************************/

    override fun showEmailVerificationPage() {
        (view as AlmostDoneView?)?.showEmailVerificationPage()
    }

    /**
     * Each override forwards to the view when it is an AlmostDoneView, and does nothing while the
     * view is null.
     */
    override fun showHome() {
        (view as AlmostDoneView?)?.showHome()
    }

    override fun finishTask() {
        (view as AlmostDoneView?)?.finishTask()
    }

    override fun finish() {
        (view as AlmostDoneView?)?.finish()
    }

    override fun inProgress(b: Boolean) {
        (view as AlmostDoneView?)?.inProgress(b)
    }

}
