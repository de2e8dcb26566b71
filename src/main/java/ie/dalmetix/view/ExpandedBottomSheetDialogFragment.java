/*
 * Hooks the dialog's show event, by which point the sheet view exists, and switches the sheet's
 * BottomSheetBehavior to expanded.
 */
package ie.dalmetix.view;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.BottomSheetDialog;
import android.support.design.widget.BottomSheetDialogFragment;
import android.view.View;

/**
 * A bottom sheet that opens fully expanded rather than at its peek height, so every row of the
 * menus built on it shows at once.
 */
public class ExpandedBottomSheetDialogFragment extends BottomSheetDialogFragment {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final BottomSheetDialog dialog = (BottomSheetDialog) super.onCreateDialog(savedInstanceState);
        // A later setOnShowListener call on this dialog replaces this listener and with it the
        // forced expansion.
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
                // The sheet is looked up by the support design library's id. If it isn't found,
                // the sheet keeps its default peek state.
                View sheet = dialog.findViewById(android.support.design.R.id.design_bottom_sheet);
                if (sheet != null) {
                    BottomSheetBehavior.from(sheet).setState(BottomSheetBehavior.STATE_EXPANDED);
                }
            }
        });
        return dialog;
    }
}
