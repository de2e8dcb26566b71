/*
 * Keeps the email-verification screen's message text and its continue and resend buttons. They are
 * resolved once from the inflated root so the screen can set the message and attach click
 * handlers.
 */
package ie.dalmetix.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import ie.dalmetix.R;

/**
 * Binding of layout/fragment_at_email_verif: txtMessage, btnContinue, btnResend.
 */
public abstract class FragmentAtEmailVerifBinding extends ViewDataBinding {

    public final TextView txtMessage;
    public final Button btnContinue;
    public final Button btnResend;

    protected FragmentAtEmailVerifBinding(final Object bindingComponent, final View root) {
        super(bindingComponent, root, 0);
        // If the layout lacks an id, findViewById returns null and that field stays null rather
        // than throwing.
        txtMessage = root.findViewById(R.id.txt_message);
        btnContinue = root.findViewById(R.id.btn_continue);
        btnResend = root.findViewById(R.id.btn_resend);
    }
}
