/*
 * Keeps the login/sign-up screen's title text, email input and next button. Each is found once in
 * the inflated root so the screen can change the title and read the email.
 */
package ie.dalmetix.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import ie.dalmetix.R;

/**
 * Binding of layout/fragment_at_login_sign_up: txtTitle, edtEmail, btnNext.
 */
public abstract class FragmentAtLoginSignUpBinding extends ViewDataBinding {

    public final TextView txtTitle;
    public final EditText edtEmail;
    public final Button btnNext;

    protected FragmentAtLoginSignUpBinding(final Object bindingComponent, final View root) {
        // Zero observable local fields, so the base class watches nothing.
        super(bindingComponent, root, 0);
        txtTitle = root.findViewById(R.id.txt_title);
        // A missing id gives a null field rather than an exception.
        edtEmail = root.findViewById(R.id.edt_email);
        btnNext = root.findViewById(R.id.btn_next);
    }
}
