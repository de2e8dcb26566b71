/*
 * Base for hand-made bindings, a text-change helper and the sign-in and account-form bindings.
 * SimpleBinding switches off generated binding, so subclasses find their views once and wire them
 * in their viewModel setters. The account form writes each field into its model and lets Next show
 * the model's error.
 */
package ie.dalmetix.base.databinding

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.databinding.ViewDataBinding
import ie.dalmetix.base.R
import ie.dalmetix.base.viewmodel.fragment.authentication.accountcreate.AccountCreateFragmentVM
import signup.LoginSignupViewModel

/** Base of the hand-written bindings of the sign-in layouts: they bind in their viewModel setters. */
abstract class SimpleBinding(root: View) : ViewDataBinding(null, root, 0) {
    /**
     * There are no generated expressions, so executeBindings and invalidateAll do nothing and
     * nothing is ever pending.
     */
    override fun executeBindings() {}
    override fun hasPendingBindings() = false
    override fun invalidateAll() {}
    override fun onFieldChange(localFieldId: Int, `object`: Any?, fieldId: Int) = false
    /**
     * Every variable id is refused with false, so values passed to setVariable are dropped; assign
     * viewModel directly instead.
     */
    override fun setVariable(variableId: Int, value: Any?) = false
}

/** Calls onText with each new text of the field. */
internal fun EditText.onText(onText: (String) -> Unit) = addTextChangedListener(object : TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
    // Fires after every change, setText included; a null Editable is passed on as an empty string.
    override fun afterTextChanged(s: Editable?) = onText(s?.toString() ?: "")
})

/** Binding of layout/fragment_login_signup: the terms text and the sign-in button. */
class FragmentLoginSignupBinding private constructor(root: View) : SimpleBinding(root) {
    val txtTerms: TextView = root.findViewById<TextView>(R.id.txtTerms)!!
    val btnNext: Button = root.findViewById<Button>(R.id.btnNext)!!

    var viewModel: LoginSignupViewModel? = null
        set(value) {
            field = value
            // Each placeholder goes on its own line, e.g. ["Terms", "Privacy"] gives
            // "Terms\nPrivacy"; a null model or list gives empty text.
            txtTerms.text = value?.termsPlaceholders?.joinToString("\n") ?: ""
        }

    companion object {
        @JvmStatic
        fun bind(view: View) = FragmentLoginSignupBinding(view)
    }
}

/**
 * Binding of layout/fragment_account_create: each field writes its value to the view model, which
 * then validates the form; Next submits it and shows the error of the last check.
 */
class FragmentAccountCreateBinding private constructor(root: View) : SimpleBinding(root) {
    val edtEmail: EditText = root.findViewById<EditText>(R.id.edtEmail)!!
    val edtEmailConfirm: EditText = root.findViewById<EditText>(R.id.edtEmailConfirm)!!
    val edtFirstName: EditText = root.findViewById<EditText>(R.id.edtFirstName)!!
    val edtLastName: EditText = root.findViewById<EditText>(R.id.edtLastName)!!
    val edtTxtPassword: EditText = root.findViewById<EditText>(R.id.edtTxtPassword)!!
    val edtTxtConfirmPassword: EditText = root.findViewById<EditText>(R.id.edtTxtConfirmPassword)!!
    val txtError: TextView = root.findViewById<TextView>(R.id.txtError)!!
    val btnNext: Button = root.findViewById<Button>(R.id.btnNext)!!

    var viewModel: AccountCreateFragmentVM? = null
        set(value) {
            // Runs once, for the first non-null model. The lambdas read viewModel, so a later
            // model receives the text without new watchers.
            if (field == null && value != null) {
                edtEmail.onText { viewModel?.email?.value = it }
                edtEmailConfirm.onText { viewModel?.emailConfirm?.value = it }
                edtFirstName.onText { viewModel?.accountCreateVM?.firstName?.value = it }
                edtLastName.onText { viewModel?.accountCreateVM?.lastName?.value = it }
                edtTxtPassword.onText { viewModel?.accountCreateVM?.password?.value = it }
                edtTxtConfirmPassword.onText { viewModel?.passwordConfirm?.value = it }
                // The model is added as a watcher after the onText watchers, so when it sees a
                // change the new value is already stored. The two password fields get no such
                // watcher.
                listOf(edtEmail, edtEmailConfirm, edtFirstName, edtLastName).forEach { it.addTextChangedListener(value) }
                btnNext.setOnClickListener {
                    viewModel?.let { vm ->
                        vm.onNext()
                        // Reads the error only after onNext has run its checks; no error gives
                        // empty text.
                        txtError.text = vm.errorMessage.value ?: ""
                    }
                }
            }
            field = value
            // field is set first, so this setText reaches onText and also copies the prefilled
            // address into viewModel.email. A field already typed into is left as it is.
            value?.let { vm -> if (edtEmail.text.isEmpty()) edtEmail.setText(vm.accountCreateVM.email.value ?: "") }
        }

    companion object {
        @JvmStatic
        fun bind(view: View) = FragmentAccountCreateBinding(view)
    }
}
