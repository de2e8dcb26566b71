/*
 * A binding that tags its root view and leaves every binding hook empty. Variable sets fail, field
 * changes are ignored, and nothing is ever pending.
 */
package ie.dalmetix.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/**
 * Binds layout/fragment_at_email_verif (written by hand: it has no bound expressions).
 */
public class FragmentAtEmailVerifBindingImpl extends FragmentAtEmailVerifBinding {

    public FragmentAtEmailVerifBindingImpl(final DataBindingComponent bindingComponent, final View root) {
        super(bindingComponent, root);
        // Ties this binding to the root view, so a later lookup from the view returns it.
        setRootTag(root);
    }

    @Override
    public boolean setVariable(final int variableId, final Object variable) {
        // Reports that no variable of this id is known, so the value is dropped.
        return false;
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
        // No bindings are ever queued here, so this is always false.
        return false;
    }
}
