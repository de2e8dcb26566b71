// Stand-in for the sign-in library's "almost done" step (date of birth, gender, marketing consent):
// sign-in services are not rebuilt here. It keeps the form and hands the user on; it registers nobody.
package signup

import account.UserAccount
import androidx.lifecycle.MutableLiveData
import viewmodel.AIMViewModel

/** What the "almost done" step asks of its screen. */
interface AlmostDoneListener {
    fun showEmailVerificationPage()
    fun showHome()
    fun finishTask()
    fun finish()
    fun inProgress(b: Boolean)
}

/** Stand-in: the form's values; Next checks the date of birth, fills in the user and goes on to verification. */
open class BaseAlmostDoneVM : AIMViewModel() {

    /** Texts of the step. */
    class Strings(val dobError: String = "Please enter your date of birth")

    companion object {
        val defaultStrings = Strings()
    }

    var view: AlmostDoneListener? = null
    var user: UserAccount? = null
    var genderNames: List<String> = emptyList()
    var genderHint: String = ""
    val dateOfBirth = MutableLiveData<String?>()
    val dateOfBirthError = MutableLiveData<String?>()
    var selectedGender: MutableLiveData<String?>? = null
    val marketingConsent = MutableLiveData(false)
    private var dobValidator: (() -> Boolean)? = null

    fun init(genderNames: List<String>, genderHint: String, user: UserAccount, strings: Strings = defaultStrings, dobValidator: (() -> Boolean)? = null) {
        this.genderNames = genderNames
        this.genderHint = genderHint
        this.user = user
        this.dobValidator = dobValidator
    }

    fun onNext() {
        if (dobValidator?.invoke() == false) return
        populateUser()
        showEmailVerificationPage()
    }

    open fun onDateSet(year: Int, month: Int, day: Int) {
        dateOfBirth.value = "$day-${month + 1}-$year"
    }

    open fun populateUser() {}

    open fun showEmailVerificationPage() {
        view?.showEmailVerificationPage()
    }

    open fun setSignUpCompleteForUser(user: UserAccount) {}

    open fun setSignUpCompleteAndShowHomePage() {
        showHome()
    }

    fun showHome() {
        view?.showHome()
    }

    fun inProgress(b: Boolean) {
        view?.inProgress(b)
    }
}
