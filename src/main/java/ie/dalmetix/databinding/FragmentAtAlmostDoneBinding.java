/*
 * Keeps the almost-done screen's message text and done button as final fields, looked up once from
 * the inflated root.
 */
package ie.dalmetix.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import ie.dalmetix.R;

/**
 * Binding of layout/fragment_at_almost_done: txtMessage, btnDone.
 */
public abstract class FragmentAtAlmostDoneBinding extends ViewDataBinding {

    public final TextView txtMessage;
    public final Button btnDone;

    protected FragmentAtAlmostDoneBinding(final Object bindingComponent, final View root) {
        // The zero means the base class tracks no observable fields for this layout.
        super(bindingComponent, root, 0);
        txtMessage = root.findViewById(R.id.txt_message);
        btnDone = root.findViewById(R.id.btn_done);
    }
}
