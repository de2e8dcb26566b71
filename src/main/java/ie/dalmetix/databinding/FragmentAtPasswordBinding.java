/*
 * Keeps the password screen's email label, password input, sign-in button and forgot-password
 * button. All four are looked up once from the inflated root so the screen can show the email and
 * wire both actions.
 */
package ie.dalmetix.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import ie.dalmetix.R;

/**
 * Binding of layout/fragment_at_password: txtEmail, edtPassword, btnSignIn, btnForgotPassword.
 */
public abstract class FragmentAtPasswordBinding extends ViewDataBinding {

    public final TextView txtEmail;
    public final EditText edtPassword;
    public final Button btnSignIn;
    public final Button btnForgotPassword;

    protected FragmentAtPasswordBinding(final Object bindingComponent, final View root) {
        // The zero tells ViewDataBinding there are no observable fields to register listeners for.
        super(bindingComponent, root, 0);
        // findViewById returns null for an absent id, so a layout change can leave any of these
        // four fields null.
        txtEmail = root.findViewById(R.id.txt_email);
        edtPassword = root.findViewById(R.id.edt_password);
        btnSignIn = root.findViewById(R.id.btn_sign_in);
        btnForgotPassword = root.findViewById(R.id.btn_forgot_password);
    }
}
