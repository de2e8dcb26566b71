/*
 * Concrete binding that shows or hides the progress bar from the view model's showProgress through
 * a property callback, not binding expressions. That leaves executeBindings, invalidateAll and
 * hasPendingBindings with nothing to do. setVariable routes the viewModel variable into
 * setViewModel.
 */
package ie.dalmetix.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.Observable;
import androidx.databinding.ObservableBoolean;

import com.renvolia.framework.firebaseauth.viewmodel.activity.loginsignup.AFBLoginSignUpActivityVM;

import ie.dalmetix.BR;

/**
 * Binds layout/activity_at_login_sign_up (written by hand: the progress bar follows the view model's showProgress).
 */
public class ActivityAtLoginSignUpBindingImpl extends ActivityAtLoginSignUpBinding {

    public ActivityAtLoginSignUpBindingImpl(final DataBindingComponent bindingComponent, final View root) {
        super(bindingComponent, root);
        // Tags the root view so the data binding library can find this binding from it.
        setRootTag(root);
    }

    @Override
    public void setViewModel(final AFBLoginSignUpActivityVM viewModel) {
        mViewModel = viewModel;
        // A null view model is stored, but the bar stays as it was and no callback is added.
        if (viewModel == null) return;
        viewModel.showProgress.addOnPropertyChangedCallback(new Observable.OnPropertyChangedCallback() {
            @Override
            public void onPropertyChanged(final Observable sender, final int propertyId) {
                progressBar.setVisibility(((ObservableBoolean) sender).get() ? View.VISIBLE : View.GONE);
            }
        });
        // Applies the current value at once, since the callback fires only on later changes.
        progressBar.setVisibility(viewModel.showProgress.get() ? View.VISIBLE : View.GONE);
    }

    @Override
    public boolean setVariable(final int variableId, final Object variable) {
        // Returns false for any other variable id, so the caller knows nothing was bound here.
        if (variableId != BR.viewModel) return false;
        setViewModel((AFBLoginSignUpActivityVM) variable);
        return true;
    }

    @Override
    protected boolean onFieldChange(final int localFieldId, final Object object, final int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
    }

    @Override
    public void invalidateAll() {
    }

    @Override
    public boolean hasPendingBindings() {
        return false;
    }
}
