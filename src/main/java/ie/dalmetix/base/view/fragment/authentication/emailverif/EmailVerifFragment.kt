/*
 * Sets up the email verification screen. Once its view exists, it registers itself as the view
 * model's view and initializes the view model with AppServices. bindData hands a view model to the
 * layout binding.
 */
package ie.dalmetix.base.view.fragment.authentication.emailverif

import android.os.Bundle
import android.view.View
import app.R
import com.renvolia.framework.mvvvm.FragmentBindingDelegate
import com.renvolia.framework.mvvvm.aimViewModels
import databinding.FragmentEmailVerifBinding
import emailverifbase.BaseEmailVerifFragment
import emailverifmvvm.EmailVerifView
import emailverifmvvm.EmailVerifViewModel
import services.AppServices

class EmailVerifFragment : BaseEmailVerifFragment<EmailVerifView>(R.layout.fragment_email_verif, 0),
    EmailVerifView {

    private val viewModel: EmailVerifViewModel by aimViewModels()

    private val binding: FragmentEmailVerifBinding by FragmentBindingDelegate()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // This is assigned before init, so the view model already holds this fragment as its view
        // while init runs.
        viewModel.view = this
        viewModel.init(AppServices)
    }

    override fun bindData(vm: EmailVerifViewModel) {
        binding.viewModel = vm
    }
}
