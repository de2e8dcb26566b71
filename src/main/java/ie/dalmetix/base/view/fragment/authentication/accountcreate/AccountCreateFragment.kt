/*
 * Runs the account-creation screen as a fragment that hands its layout to AccountCreateFragmentVM
 * through data binding and acts as that view model's view. Once the view exists, the fragment
 * registers itself with the view model and starts it with AuthUI. From then on, the view model
 * calls back into the fragment to mask or reveal the two password fields and to learn which
 * activity comes next.
 */
package ie.dalmetix.base.view.fragment.authentication.accountcreate

import android.os.Bundle
import android.text.InputType
import android.view.View
import com.renvolia.framework.mvvvm.FragmentDataBindingDelegate
import com.renvolia.framework.mvvvm.aimViewModels
import ev.R
import ie.dalmetix.base.databinding.FragmentAccountCreateBinding
import ie.dalmetix.base.model.login.LoginRepo
import ie.dalmetix.base.viewmodel.fragment.authentication.accountcreate.AccountCreateFragmentVM
import ie.dalmetix.base.viewmodel.fragment.authentication.accountcreate.AccountCreateView
import authui.AuthUI
import uo.BaseBindingFragment

class AccountCreateFragment :
    BaseBindingFragment<AccountCreateFragmentCallback>(R.layout.fragment_account_create, 0),
    AccountCreateView {

    private val viewModel: AccountCreateFragmentVM by aimViewModels()
    private val binding: FragmentAccountCreateBinding by FragmentDataBindingDelegate()

    // region Override methods
    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?,
    ) {
        super.onViewCreated(view, savedInstanceState)
        viewModel.view = this
        viewModel.init(AuthUI)
    }
    // endregion

    // region Override view model functions
    override fun bindData(vm: AccountCreateFragmentVM) {
        binding.viewModel = vm
    }
    // endregion

    // region Functions
    override fun showHidePassword(show: Boolean) {
        if (show) {
            // Pairing TYPE_CLASS_TEXT with the visible-password variation shows the typed
            // characters, while the password variation in the else branch masks them.
            binding.edtTxtPassword.inputType = InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD or InputType.TYPE_CLASS_TEXT
        } else {
            binding.edtTxtPassword.inputType = InputType.TYPE_TEXT_VARIATION_PASSWORD or InputType.TYPE_CLASS_TEXT
        }
        // Puts the cursor after the last character, because changing the input type can move it.
        binding.edtTxtPassword.setSelection(binding.edtTxtPassword.length())
    }
    override fun showHideConfirmPassword(show: Boolean) {
        if (show) {
            binding.edtTxtConfirmPassword.inputType = InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD or InputType.TYPE_CLASS_TEXT
        } else {
            binding.edtTxtConfirmPassword.inputType = InputType.TYPE_TEXT_VARIATION_PASSWORD or InputType.TYPE_CLASS_TEXT
        }
        // Keeps the cursor at the end of the confirm field, the same way as for the password
        // field.
        binding.edtTxtConfirmPassword.setSelection(binding.edtTxtConfirmPassword.length())
    }
    /**
     * The next activity class is taken from LoginRepo, so it is decided there rather than in this
     * fragment.
     */
    override fun getAlmostDoneActivityClass() = LoginRepo.almostDoneActivityClass
    // endregion
}
