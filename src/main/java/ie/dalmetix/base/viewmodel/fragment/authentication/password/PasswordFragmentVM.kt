/*
 * This is the view model for the password screen. It owns a child BellavexPasswordFragmentVM that
 * runs authentication, registers itself as that child's view, and forwards each navigation or
 * progress request to an attached PasswordFragmentView. init must run before the other methods; it
 * gives the child a length validator and an exception handler, and both of them drive showError.
 * As a TextWatcher it recomputes validPassword after each edit, and showHidePassword flips
 * showPassword and tells the view.
 */
package ie.dalmetix.base.viewmodel.fragment.authentication.password

import android.text.Editable
import android.text.TextWatcher
import androidx.lifecycle.MutableLiveData
import authpassword.PasswordView
import authui.AuthUI
import authuser.AuthUser
import com.renvolia.framework.mvvvm.ChildAIMViewModelLazy
import viewmodel.BaseViewModel

class PasswordFragmentVM: BaseViewModel(), PasswordView, TextWatcher {

    /**
     * The child is created on the first access of passwordVM, and the getter casts the stored
     * value back to the concrete type.
     */
    private val passwordVMLazy = ChildAIMViewModelLazy(this, BellavexPasswordFragmentVM::class)
    val passwordVM: BellavexPasswordFragmentVM
        get() = passwordVMLazy.value as BellavexPasswordFragmentVM

    var termsAndPrivacyPlaceholders: List<String> = ArrayList()
    var termsAndPrivacyLinks: List<String> = ArrayList()

    var showPassword = MutableLiveData(false)
    var validPassword = MutableLiveData(false)
    var showError = MutableLiveData(false)

    fun init(authUI: AuthUI, termsAndPrivacyPlaceholders: List<String>, termsAndPrivacyLinks: List<String>) {
        this.termsAndPrivacyPlaceholders = termsAndPrivacyPlaceholders
        this.termsAndPrivacyLinks = termsAndPrivacyLinks
        passwordVM.view = this
        passwordVM.init(authUI.user, formValidator = customFormValidator, onException = signUpException)
        (view as PasswordFragmentView?)?.bindData(this)
    }

    override fun afterTextChanged(editable: Editable?) {
        // Reads the child's password rather than the editable: five characters give false, six
        // give true, and a null password counts as length 0.
        validPassword.value = ((passwordVM.password.value as String?)?.length ?: 0) >= 6
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        // Do nothing
    }

    override fun onTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        // Do nothing
    }

    // MARK: - View mapping methods
    override fun showForgotPassword() {
        (view as PasswordFragmentView?)?.showForgotPassword()
    }

    override fun showAlmostDone(user: AuthUser?) {
        (view as PasswordFragmentView?)?.showAlmostDone(user)
    }

    override fun showEmailVerificationPage(user: AuthUser?) {
        (view as PasswordFragmentView?)?.showEmailVerificationPage(user)
    }

    override fun showHome() {
        (view as PasswordFragmentView?)?.showHome()
    }

    override fun finish() {
        (view as PasswordFragmentView?)?.finish()
    }

    override fun finishTask() {
        (view as PasswordFragmentView?)?.finishTask()
    }

    override fun inProgress(isInProgress: Boolean) {
        (view as PasswordFragmentView?)?.inProgress(isInProgress)
    }

    // MARK: - Event handlers
    fun showHidePassword() {
        // A null value is treated as false, so the first toggle yields true.
        showPassword.value = !(showPassword.value ?: false)
        (view as PasswordFragmentView?)?.showHidePassword(showPassword.value ?: false)
    }

    /**
     * Passed to the child in init, so any login or sign-up exception turns the error display on.
     */
    private val signUpException: () -> Unit = {
        showError.value = true
    }

    // A password is valid when it has at least 6 characters
    private val customFormValidator: () -> Boolean = f@{
        // Unlike afterTextChanged, this also sets showError, so a failed check shows the error and
        // a passing one hides it.
        val valid = (passwordVM.password.value as String?)?.let { it.length >= 6 } ?: false
        showError.value = !valid
        return@f valid
    }
}
