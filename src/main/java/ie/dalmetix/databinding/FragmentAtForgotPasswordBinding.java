/*
 * Keeps the forgot-password screen's email input and send button, each found once in the inflated
 * root.
 */
package ie.dalmetix.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.databinding.ViewDataBinding;

import ie.dalmetix.R;

/**
 * Binding of layout/fragment_at_forgot_password: edtEmail, btnSend.
 */
public abstract class FragmentAtForgotPasswordBinding extends ViewDataBinding {

    public final EditText edtEmail;
    public final Button btnSend;

    protected FragmentAtForgotPasswordBinding(final Object bindingComponent, final View root) {
        // Passes zero observable fields to the base class, since the layout binds none.
        super(bindingComponent, root, 0);
        edtEmail = root.findViewById(R.id.edt_email);
        btnSend = root.findViewById(R.id.btn_send);
    }
}
