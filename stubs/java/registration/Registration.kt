// Stand-in for the sign-in library's registration view model: sign-in services are not rebuilt
// here. It keeps the form's values and hands them on; it registers nobody.
package registration

import almostdone.AlmostDoneDetails
import androidx.lifecycle.MutableLiveData
import authuser.AuthUser
import viewmodel.AIMViewModel

/** What the registration step asks of its screen. */
interface AccountCreateActions {
    fun finish()
    fun finishTask()
    fun inProgress(inProgress: Boolean)
    fun showAlmostDone(almostDone: AlmostDoneDetails)
    fun showHome()
}

/** Stand-in: the account form's values, copied into the user and the "almost done" details. */
class AccountCreateVM : AIMViewModel() {

    /** Messages for empty name fields. */
    class ErrorStrings(val firstNameError: String, val lastNameError: String)

    var view: AccountCreateActions? = null
    val errorStrings = ErrorStrings("Please enter your first name", "Please enter your last name")
    val email = MutableLiveData<String?>()
    val firstName = MutableLiveData<String?>()
    val lastName = MutableLiveData<String?>()
    val password = MutableLiveData<String?>()
    var almostDone = AlmostDoneDetails()
        private set
    private var user: AuthUser? = null
    private var formValidator: (() -> Boolean)? = null

    fun init(user: AuthUser, formValidator: (() -> Boolean)? = null) {
        this.user = user
        this.formValidator = formValidator
        firstName.value = user.firstName
        lastName.value = user.lastName
    }

    /** Copies the form into the user and the details for the next step, if the form is valid. */
    fun populateUser() {
        if (formValidator?.invoke() == false) return
        user?.let {
            it.email = email.value
            it.firstName = firstName.value
            it.lastName = lastName.value
        }
        almostDone = AlmostDoneDetails(email.value, firstName.value, lastName.value)
    }

    fun showAlmostDone(details: AlmostDoneDetails) {
        view?.showAlmostDone(details)
    }
}
