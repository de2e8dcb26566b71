/*
 * Sets up the password recovery screen. On view creation it becomes the view model's view, then
 * initializes the view model with AppServices and the app instance's pages and items. bindData
 * places a view model on the layout binding.
 */
package ie.dalmetix.base.view.fragment.authentication.forgotpassword

import android.os.Bundle
import android.view.View
import app.AppHolder
import app.R
import com.renvolia.framework.mvvvm.FragmentBindingDelegate
import com.renvolia.framework.mvvvm.aimViewModels
import databinding.FragmentForgotPasswordBinding
import forgotpasswordbase.BaseForgotPasswordFragment
import forgotpasswordmvvm.ForgotPasswordView
import forgotpasswordmvvm.ForgotPasswordViewModel
import services.AppServices

class ForgotPasswordFragment : BaseForgotPasswordFragment<ForgotPasswordView>(R.layout.fragment_forgot_password, 0),
    ForgotPasswordView {

    private val viewModel: ForgotPasswordViewModel by aimViewModels()

    private val binding: FragmentForgotPasswordBinding by FragmentBindingDelegate()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewModel.view = this
        // If AppHolder.appInstance is null, or its pages or items are null, init gets a new empty
        // list in that place, so neither argument is ever null.
        viewModel.init(AppServices, AppHolder.appInstance?.pages ?: arrayListOf(), AppHolder.appInstance?.items ?: arrayListOf())
    }

    override fun bindData(vm: ForgotPasswordViewModel) {
        binding.viewModel = vm
    }
}
