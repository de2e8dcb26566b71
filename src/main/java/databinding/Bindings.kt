/*
 * Hand-made bindings for the e-mail verification and forgot-password screens. Views are found once
 * when bind runs, and the viewModel setter does the binding. The verification line is set only
 * when a model is assigned; the e-mail field sends each edit to the current model.
 */
package databinding

import android.view.View
import android.widget.EditText
import android.widget.TextView
import emailverifmvvm.EmailVerifViewModel
import forgotpasswordmvvm.ForgotPasswordViewModel
import ie.dalmetix.base.R
import ie.dalmetix.base.databinding.SimpleBinding
import ie.dalmetix.base.databinding.onText

/** Binding of layout/fragment_email_verif: the line telling whether the address is verified. */
class FragmentEmailVerifBinding private constructor(root: View) : SimpleBinding(root) {
    val txtStatus: TextView = root.findViewById<TextView>(R.id.txtStatus)!!

    var viewModel: EmailVerifViewModel? = null
        set(value) {
            field = value
            // A null model, or verified being null or false, gives the not-verified line.
            txtStatus.text = if (value?.verified?.value == true) "Your e-mail address is verified."
                else "Your e-mail address is not verified yet."
        }

    companion object {
        @JvmStatic
        fun bind(view: View) = FragmentEmailVerifBinding(view)
    }
}

/** Binding of layout/fragment_forgot_password: the e-mail field, written to the view model. */
class FragmentForgotPasswordBinding private constructor(root: View) : SimpleBinding(root) {
    val edtEmail: EditText = root.findViewById<EditText>(R.id.edtEmail)!!

    var viewModel: ForgotPasswordViewModel? = null
        set(value) {
            // Only the first non-null model adds the watcher, so reassigning adds no second one.
            // The lambda reads viewModel, so edits reach whichever model is current.
            if (field == null && value != null) edtEmail.onText { viewModel?.email?.value = it }
            field = value
        }

    companion object {
        @JvmStatic
        fun bind(view: View) = FragmentForgotPasswordBinding(view)
    }
}
