/*
 * Validates the account-creation form and hands valid input to a child `AccountCreateVM`. As the
 * user types, `afterTextChanged` recomputes the per-field completion flags and `validInputs`.
 * `onNext` runs the stricter `validateInput`, which also checks the password, then copies the
 * email to the child, populates the user and shows the almost-done step. Each validator overwrites
 * the shared `errorMessage`, so the message shown comes from the last check that ran. `init` must
 * run before typing starts, because the validators read names and passwords from the child.
 */
package ie.dalmetix.base.viewmodel.fragment.authentication.accountcreate

import almostdone.AlmostDoneDetails
import android.text.Editable
import android.text.TextWatcher
import androidx.lifecycle.MutableLiveData
import authui.AuthUI
import com.renvolia.framework.mvvvm.ChildAIMViewModelLazy
import com.renvolia.framework.utils.extensions.isValidEmail
import logging.AppLog
import registration.AccountCreateActions
import registration.AccountCreateVM
import viewmodel.BaseViewModel

class AccountCreateFragmentVM : BaseViewModel(), AccountCreateActions, TextWatcher {

    var emailAvailable = false
    /**
     * The child view model is created on first access and shares this class's lifecycle through
     * the framework's lazy helper.
     */
    private val accountCreateVMLazy: Lazy<AccountCreateVM> =
        ChildAIMViewModelLazy(this, AccountCreateVM::class)
    val accountCreateVM: AccountCreateVM get() = accountCreateVMLazy.value

    var emailConfirm = MutableLiveData<String?>()
    var passwordConfirm = MutableLiveData<String?>()
    var passwordConfirmError = MutableLiveData<String?>()
    var emailConfirmError = MutableLiveData<String?>()
    var validInputs = MutableLiveData(false)
    var showPassword = MutableLiveData<Boolean?>()
    var showConfirmPassword = MutableLiveData<Boolean?>()
    var showError = MutableLiveData<Boolean?>()
    var errorMessage = MutableLiveData<String?>()
    var emailComplete = MutableLiveData<Boolean?>()
    var emailConfirmComplete = MutableLiveData<Boolean?>()
    var firstNameComplete = MutableLiveData<Boolean?>()
    var lastNameComplete = MutableLiveData<Boolean?>()
    /**
     * Passed to the child in `init`, so the child can run this form's full validation itself.
     */
    var formValidator: (() -> Boolean)? = { validateInput() }
    var email = MutableLiveData<String?>()

    /**
     * Call order matters for `errorMessage`: the last-name check runs last, so a valid last name
     * clears any email error set just before it. `validInputs` ignores `emailComplete` and the
     * password, so it can be true while `validateInput` would still fail.
     */
    override fun afterTextChanged(s: Editable?) {
        emailComplete.value = validateEmail(email.value)
        emailConfirmComplete.value = validateEmailMatch(emailConfirm.value)
        firstNameComplete.value = validateFirstName(accountCreateVM.firstName.value)
        lastNameComplete.value = validateLastName(accountCreateVM.lastName.value)
        validInputs.value = emailConfirmComplete.value == true &&
                firstNameComplete.value == true &&
                lastNameComplete.value == true
    }

    override fun beforeTextChanged(
        s: CharSequence?,
        start: Int,
        count: Int,
        after: Int
    ) {
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

    fun validateEmail(s: String?): Boolean {
        var valid = false
        // A null or empty value fails before the email-format check runs.
        if (s.isNullOrEmpty() || !s.isValidEmail()) {
            AppLog.d(this, "email is not valid")
            errorMessage.value = "Please enter a valid email"
        } else {
            valid = true
            errorMessage.value = null
        }
        return valid
    }

    fun validateEmailMatch(s: String?): Boolean {
        // Two null emails count as a mismatch, so the check cannot pass before either field is
        // filled.
        val valid = s == email.value && s != null
        if (valid) {
            errorMessage.value = null
        } else {
            errorMessage.value = "Please ensure the email addresses match"
        }
        return valid
    }

    fun validateFirstName(s: String?): Boolean {
        var valid = false
        if (s.isNullOrEmpty()) {
            errorMessage.value = accountCreateVM.errorStrings.firstNameError
        } else {
            valid = true
            errorMessage.value = null
        }
        return valid
    }

    /**
     * Runs the checks in a fixed order: email, email match, first name, last name, password
     * complexity, then password match. It stops at the first failure and sets `showError`. When
     * complexity fails, the complexity method sets `showError` itself and this method falls
     * through to return false.
     */
    fun validateInput(): Boolean {
        showError.value = false
        if (validateEmail(email.value)) {
            if (validateEmailMatch(emailConfirm.value)) {
                if (validateFirstName(accountCreateVM.firstName.value)) {
                    if (validateLastName(accountCreateVM.lastName.value)) {
                        if (ensurePasswordComplexity(accountCreateVM.password.value)) {
                            val confirmPassword = passwordConfirm.value
                            // The confirmation must be non-null and equal to the password; a null
                            // confirmation fails even when the password is null.
                            val matching = confirmPassword == accountCreateVM.password.value && confirmPassword != null
                            if (matching) {
                                errorMessage.value = null
                                return true
                            } else {
                                errorMessage.value = "Please ensure both passwords match"
                                showError.value = true
                                return false
                            }
                        }
                    } else {
                        showError.value = true
                    }
                } else {
                    showError.value = true
                }
            } else {
                showError.value = true
            }
        } else {
            showError.value = true
        }
        return false
    }

    fun validateLastName(s: String?): Boolean {
        var valid = false
        if (s.isNullOrEmpty()) {
            errorMessage.value = accountCreateVM.errorStrings.lastNameError
        } else {
            valid = true
            errorMessage.value = null
        }
        return valid
    }

    private fun ensurePasswordComplexity(password: String?): Boolean {
        var valid = false
        // The password needs at least 8 characters, with at least one uppercase and one lowercase
        // letter. For example, "Password1" passes, while "password1" fails for lack of an
        // uppercase letter. Digits and symbols count toward the length only.
        if (password != null && password.length >= 8) {
            var hasUppercase = false
            var hasLowercase = false
            for (i in password.indices) {
                if (password[i].isUpperCase()) {
                    hasUppercase = true
                }
                if (password[i].isLowerCase()) {
                    hasLowercase = true
                }
            }
            valid = hasUppercase && hasLowercase
        }
        if (!valid) {
            errorMessage.value =
                "Password must contain at least one uppercase and one lowercase letter. Minimum 8 characters."
            showError.value = true
        } else {
            errorMessage.value = null
        }
        return valid
    }

    fun init(authUI: AuthUI) {
        // The child's view is set before its `init`, so any callbacks fired during `init` reach
        // this class.
        accountCreateVM.view = this
        accountCreateVM.init(authUI.user, formValidator = formValidator)

        accountCreateVM.email.value = authUI.user.email

        // True only when the signed-in user already has a non-empty email.
        emailAvailable = authUI.user.email?.isNotEmpty() == true

        (view as AccountCreateFragmentView?)?.bindData(this)
    }

    fun onNext() {
        AppLog.d(this, "validate input")
        if (validateInput()) {
            // The email is copied to the child before `populateUser`, so the user is built with
            // the value that passed validation.
            accountCreateVM.email.value = email.value
            AppLog.d(this, "populate user")
            accountCreateVM.populateUser()
            AppLog.d(this, "show almost done page")
            accountCreateVM.showAlmostDone(accountCreateVM.almostDone)
        }
    }

    fun showHidePassword() {
        // A null state counts as hidden, so the first tap sets it to true.
        showPassword.value = !(showPassword.value ?: false)
        if (view != null)
            (view as AccountCreateFragmentView).showHidePassword(showPassword.value ?: false)
    }

    fun showHideConfirmPassword() {
        showConfirmPassword.value = !(showConfirmPassword.value ?: false)
        if (view != null)
            (view as AccountCreateFragmentView).showHideConfirmPassword(
                showConfirmPassword.value ?: false
            )
    }

    /**
     * This and the following action callbacks forward to the fragment view and do nothing when no
     * view is attached.
     */
    override fun finish() {
        (view as AccountCreateFragmentView?)?.finish()
    }

    override fun finishTask() {
        (view as AccountCreateFragmentView?)?.finishTask()
    }

    override fun inProgress(inProgress: Boolean) {
        (view as AccountCreateFragmentView?)?.inProgress(inProgress)
    }

    override fun showAlmostDone(almostDone: AlmostDoneDetails) {
        (view as AccountCreateFragmentView?)?.showAlmostDone(almostDone)
    }

    override fun showHome() {
        (view as AccountCreateFragmentView?)?.showHome()
    }

}
