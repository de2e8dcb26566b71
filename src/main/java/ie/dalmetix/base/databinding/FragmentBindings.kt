/*
 * Bindings for the password and almost-done steps of sign-up. Each viewModel setter wires
 * listeners once, on the first non-null model. The listeners read the current viewModel, so a
 * replacement model takes over without new listeners. Next asks the model to proceed, and the
 * almost-done screen then shows its date-of-birth error.
 */
package ie.dalmetix.base.databinding

import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import ie.dalmetix.base.R
import ie.dalmetix.base.viewmodel.fragment.authentication.almostdone.AlmostDoneFragmentVM
import ie.dalmetix.base.viewmodel.fragment.authentication.password.PasswordFragmentVM

/** Binding of layout/fragment_password: the password goes to the view model, the toggle shows it, Next submits. */
class FragmentPasswordBinding private constructor(root: View) : SimpleBinding(root) {
    val edtPassword: EditText = root.findViewById<EditText>(R.id.edtPassword)!!
    val btnShowPassword: Button = root.findViewById<Button>(R.id.btnShowPassword)!!
    val btnNext: Button = root.findViewById<Button>(R.id.btnNext)!!

    var viewModel: PasswordFragmentVM? = null
        set(value) {
            if (field == null && value != null) {
                edtPassword.onText { viewModel?.passwordVM?.password?.value = it }
                // Added after the onText watcher, so the model sees each edit after the password
                // value is already stored.
                edtPassword.addTextChangedListener(value)
                btnShowPassword.setOnClickListener { viewModel?.showHidePassword() }
                btnNext.setOnClickListener { viewModel?.passwordVM?.onNext() }
            }
            field = value
        }

    companion object {
        @JvmStatic
        fun bind(view: View) = FragmentPasswordBinding(view)
    }
}

/** Binding of layout/fragment_almost_done: date of birth and its error, marketing consent and Next. */
class FragmentAlmostDoneBinding private constructor(root: View) : SimpleBinding(root) {
    val edtDob: EditText = root.findViewById<EditText>(R.id.edtDob)!!
    val txtDobError: TextView = root.findViewById<TextView>(R.id.txtDobError)!!
    val chkMarketing: CheckBox = root.findViewById<CheckBox>(R.id.chkMarketing)!!
    val btnNext: Button = root.findViewById<Button>(R.id.btnNext)!!

    var viewModel: AlmostDoneFragmentVM? = null
        set(value) {
            if (field == null && value != null) {
                edtDob.onText { viewModel?.almostDoneVM?.dateOfBirth?.value = it }
                // Each check or uncheck is reported with the new state.
                chkMarketing.setOnCheckedChangeListener { _, checked -> viewModel?.onMarketingOptIn(checked) }
                btnNext.setOnClickListener {
                    viewModel?.almostDoneVM?.let { vm ->
                        vm.onNext()
                        // The error is read after onNext has checked the date; no error gives
                        // empty text.
                        txtDobError.text = vm.dateOfBirthError.value ?: ""
                    }
                }
            }
            // Assigned after the wiring; the lambdas run only later, by which time they read this
            // value.
            field = value
        }

    companion object {
        @JvmStatic
        fun bind(view: View) = FragmentAlmostDoneBinding(view)
    }
}
