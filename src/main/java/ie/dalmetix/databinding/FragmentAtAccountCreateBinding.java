/*
 * Holds the account-creation screen's email label, its first-name, last-name and password inputs
 * and its create button. Each view is found once in the inflated root, so screen code can read and
 * wire them without searching again.
 */
package ie.dalmetix.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import ie.dalmetix.R;

/**
 * Binding of layout/fragment_at_account_create: txtEmail, edtFirstName, edtLastName, edtPassword, btnCreate.
 */
public abstract class FragmentAtAccountCreateBinding extends ViewDataBinding {

    public final TextView txtEmail;
    public final EditText edtFirstName;
    public final EditText edtLastName;
    public final EditText edtPassword;
    public final Button btnCreate;

    protected FragmentAtAccountCreateBinding(final Object bindingComponent, final View root) {
        // The zero means ViewDataBinding tracks no observable local fields, which fits a layout
        // with no bound variables.
        super(bindingComponent, root, 0);
        // findViewById returns null for an id the layout lacks, so a renamed id leaves its field
        // null instead of failing here.
        txtEmail = root.findViewById(R.id.txt_email);
        edtFirstName = root.findViewById(R.id.edt_first_name);
        edtLastName = root.findViewById(R.id.edt_last_name);
        edtPassword = root.findViewById(R.id.edt_password);
        btnCreate = root.findViewById(R.id.btn_create);
    }
}
