/*
 * Shows a single-choice dialog whose choice is written straight into the SeriesFilterSortInfo
 * given to newInstance. Choosing dismisses the dialog, and onDismiss passes the dismissal on to a
 * parent fragment that listens for it.
 */
package filtersort

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import ie.dalmetix.base.R
import ie.dalmetix.core.model.podcasts.SeriesFilterSortInfo

/** Lets the user sort a series' episodes latest first or by popularity; its parent reloads on dismiss. */
class FilterSortDialogFragment : DialogFragment() {
    private var info: SeriesFilterSortInfo? = null

    companion object {
        fun newInstance(info: SeriesFilterSortInfo) = FilterSortDialogFragment().apply { this.info = info }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Index 0 is newest first and index 1 is popular. The checked row and the written flag
        // both follow that order, e.g. sortPopular true checks row 1.
        val choices = arrayOf(getString(R.string.sort_new_old), getString(R.string.sort_popular))
        return AlertDialog.Builder(requireContext())
            .setTitle(R.string.sort_title)
            .setSingleChoiceItems(choices, if (info?.sortPopular == true) 1 else 0) { dialog, which ->
                info?.sortPopular = which == 1
                dialog.dismiss()
            }
            .create()
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        (parentFragment as? DialogInterface.OnDismissListener)?.onDismiss(dialog)
    }
}
