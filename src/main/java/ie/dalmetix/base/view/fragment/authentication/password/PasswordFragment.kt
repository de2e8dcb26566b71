/*
 * Hosts the password entry screen. It gets a fragment-scoped view model lazily and a layout
 * binding from a delegate. In onViewCreated it registers itself as the view model's view and then
 * initialises it with AuthUI and the app's item lists. It acts as the PasswordFragmentView: it
 * toggles password visibility on the edit field and forwards target activity classes from
 * LoginRepo.
 */
package ie.dalmetix.base.view.fragment.authentication.password

import android.os.Bundle
import android.text.InputType
import android.view.View
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras
import com.renvolia.framework.mvvvm.FragmentAIMViewModelLazy
import com.renvolia.framework.mvvvm.FragmentDataBindingDelegate
import app.AppHolder
import app.R
import ie.dalmetix.base.databinding.FragmentPasswordBinding
import ie.dalmetix.base.model.login.LoginRepo
import ie.dalmetix.base.viewmodel.fragment.authentication.password.PasswordFragmentVM
import ie.dalmetix.base.viewmodel.fragment.authentication.password.PasswordFragmentView
import kotlin.LazyThreadSafetyMode
import authui.AuthUI
import passwordui.BaseFragment

class PasswordFragment : BaseFragment<PasswordState>(R.layout.fragment_password, 0), PasswordFragmentView {

    /**
     * Same lazy setup as the login screen. The owner is this fragment, resolved unsynchronised on
     * first use. The factory and extras fall back to the fragment's defaults and empty extras.
     */
    private val viewModel: PasswordFragmentVM by run {
        val ownerProducer: () -> ViewModelStoreOwner = { this }
        val owner by lazy(LazyThreadSafetyMode.NONE) { ownerProducer() }
        FragmentAIMViewModelLazy(
            this,
            PasswordFragmentVM::class,
            { owner.viewModelStore },
            {
                (owner as? HasDefaultViewModelProviderFactory)?.defaultViewModelProviderFactory
                    ?: defaultViewModelProviderFactory
            },
            {
                (owner as? HasDefaultViewModelProviderFactory)?.defaultViewModelCreationExtras
                    ?: CreationExtras.Empty
            }
        )
    }
    private val binding: FragmentPasswordBinding by FragmentDataBindingDelegate()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The view is attached before init, so anything init triggers can reach it. With no app
        // instance, empty lists are passed.
        viewModel.view = this
        viewModel.init(
            AuthUI,
            AppHolder.appInstance?.primaryItems ?: arrayListOf(),
            AppHolder.appInstance?.secondaryItems ?: arrayListOf()
        )
    }

    override fun bindData(vm: PasswordFragmentVM) {
        binding.viewModel = vm
    }

    /**
     * Switching inputType changes only how the text is shown, visible or masked. The typed value
     * is kept.
     */
    override fun showHidePassword(show: Boolean) {
        if (show) {
            binding.edtPassword.inputType =
                InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD
        } else {
            binding.edtPassword.inputType =
                InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
        }
        // Changing inputType can move the cursor, so it is put back after the last character. For
        // example, with five characters it goes to index 5.
        binding.edtPassword.setSelection(binding.edtPassword.length())
    }

    /**
     * These getters are read from LoginRepo on each access.
     */
    override val emailVerificationActivityClass get() = LoginRepo.emailVerificationActivityClass
    override val forgotPasswordActivityClass get() = LoginRepo.forgotPasswordActivityClass
    override val almostDoneActivityClass get() = LoginRepo.almostDoneActivityClass
}
