/*
 * Hosts the login/signup screen. A view model scoped to this fragment is created lazily and the
 * layout binding comes from a delegate. onViewCreated hands the view model this fragment and then
 * initialises it with LoginConfig and the app's item lists. The view interface is met by
 * forwarding activity classes from LoginRepo and by restyling the next button.
 */
package ie.dalmetix.base.view.fragment.authentication.loginsignup

import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras
import com.renvolia.framework.mvvvm.FragmentAIMViewModelLazy
import com.renvolia.framework.mvvvm.FragmentDataBindingDelegate
import app.AppHolder
import app.R
import ie.dalmetix.base.databinding.FragmentLoginSignupBinding
import ie.dalmetix.base.model.login.LoginRepo
import kotlin.LazyThreadSafetyMode
import config.LoginConfig
import signupui.BaseFragment
import signup.LoginSignupView
import signup.LoginSignupViewModel

class LoginSignupFragment : BaseFragment<LoginSignupState>(R.layout.fragment_login_signup, 0),
    LoginSignupView {

    /**
     * The store owner is this fragment, resolved on first use without locking, so the first read
     * must happen on the main thread. Factory and creation extras come from the owner when it
     * supplies defaults, otherwise from the fragment's own factory and empty extras.
     */
    private val viewModel: LoginSignupViewModel by run {
        val ownerProducer: () -> ViewModelStoreOwner = { this }
        val owner by lazy(LazyThreadSafetyMode.NONE) { ownerProducer() }
        FragmentAIMViewModelLazy(
            this,
            LoginSignupViewModel::class,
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
    private val binding: FragmentLoginSignupBinding by FragmentDataBindingDelegate()

    /**
     * Each getter reads LoginRepo on every access instead of capturing the class once.
     */
    override val emailSignUpActivityClass get() = LoginRepo.accountCreateActivityClass
    override val emailLoginActivityClass get() = LoginRepo.passwordActivityClass
    override val forgotPasswordActivityClass get() = LoginRepo.forgotPasswordActivityClass
    override val almostDoneActivityClass get() = LoginRepo.almostDoneActivityClass
    override val emailVerificationActivityClass get() = LoginRepo.emailVerificationActivityClass

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // This is assigned before init, so the view model already holds its view when init runs. A
        // missing app instance yields empty item lists rather than null.
        viewModel.fragment = this
        viewModel.init(
            LoginConfig,
            AppHolder.appInstance?.primaryItems ?: arrayListOf(),
            AppHolder.appInstance?.secondaryItems ?: arrayListOf()
        )
    }

    override fun bindData(vm: LoginSignupViewModel) {
        binding.viewModel = vm
    }

    /**
     * Only the background drawable is swapped here. The button's enabled flag is not touched.
     */
    override fun enableSignIn(enable: Boolean) {
        if (enable) {
            binding.btnNext.background = ContextCompat.getDrawable(requireActivity(), R.drawable.sign_in_enabled)
        } else {
            binding.btnNext.background = ContextCompat.getDrawable(requireActivity(), R.drawable.sign_in_disabled)
        }
    }
}
