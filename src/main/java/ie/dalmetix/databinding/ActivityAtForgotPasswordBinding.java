/*
 * Holds the forgot-password layout's container and progress bar, looked up by id from the root
 * view. It also holds the view model that the concrete binding assigns in setViewModel and
 * getViewModel returns.
 */
package ie.dalmetix.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.databinding.ViewDataBinding;

import com.renvolia.framework.firebaseauth.viewmodel.activity.password.AFBForgotPasswordActivityVM;

import ie.dalmetix.R;

/**
 * Binding of layout/activity_at_forgot_password: the fragment container and the progress bar shown while the view
 * model is in progress.
 */
public abstract class ActivityAtForgotPasswordBinding extends ViewDataBinding {

    public final FrameLayout fragmentContainer;
    public final ProgressBar progressBar;
    protected AFBForgotPasswordActivityVM mViewModel;

    protected ActivityAtForgotPasswordBinding(final Object bindingComponent, final View root) {
        // Zero is the count of observed local fields, matching the concrete class, whose
        // onFieldChange watches none.
        super(bindingComponent, root, 0);
        fragmentContainer = root.findViewById(R.id.fragment_container);
        progressBar = root.findViewById(R.id.progress_bar);
    }

    public abstract void setViewModel(AFBForgotPasswordActivityVM viewModel);

    public AFBForgotPasswordActivityVM getViewModel() {
        return mViewModel;
    }
}
