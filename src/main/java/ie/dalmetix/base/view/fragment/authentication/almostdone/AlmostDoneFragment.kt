/*
 * Runs the "almost done" step as a fragment that binds AlmostDoneFragmentVM to its layout and acts
 * as that view model's view. After registering itself, it starts the view model with AuthUI and
 * the app settings. It then watches the date of birth and writes each validation result into
 * validDetails. It also supplies the email-verification activity class from LoginRepo.
 */
package ie.dalmetix.base.view.fragment.authentication.almostdone

import android.os.Bundle
import android.view.View
import androidx.lifecycle.Observer
import com.renvolia.framework.mvvvm.FragmentDataBindingDelegate
import com.renvolia.framework.mvvvm.aimViewModels
import ev.R
import app.AppHolder
import ie.dalmetix.base.databinding.FragmentAlmostDoneBinding
import ie.dalmetix.base.model.login.LoginRepo
import ie.dalmetix.base.viewmodel.fragment.authentication.almostdone.AlmostDoneFragmentVM
import ie.dalmetix.base.viewmodel.fragment.authentication.almostdone.AlmostDoneView
import authui.AuthUI
import vo.BaseFragment

class AlmostDoneFragment :
    BaseFragment<AlmostDoneFragmentCallback>(R.layout.fragment_almost_done, 0),
    AlmostDoneView {

    private val viewModel: AlmostDoneFragmentVM by aimViewModels()
    private val binding: FragmentAlmostDoneBinding by FragmentDataBindingDelegate()

    // region Override methods
    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?,
    ) {
        super.onViewCreated(view, savedInstanceState)
        viewModel.view = this
        // The safe call passes null settings when AppHolder has no app instance.
        viewModel.init(AuthUI, AppHolder.appInstance?.appSettings)
        // The observer is tied to viewLifecycleOwner, so it is dropped when the view is destroyed.
        // Each new date of birth resets validDetails to the result of validateDob.
        viewModel.almostDoneVM.dateOfBirth.observe(viewLifecycleOwner, Observer
        { date ->
            viewModel.validDetails.value = this@AlmostDoneFragment.viewModel.validateDob(date)
        })
    }
    // endregion

    // region Override view model functions
    override fun bindData(vm: AlmostDoneFragmentVM) {
        binding.viewModel = vm
    }
    // endregion

    // region Functions
    override fun getEmailVerificationActivityClass() = LoginRepo.emailVerificationActivityClass
    override fun onPrivacyPolicy() {
    }
    // endregion
}
