/*
 * Lets the un-like dialog's view model bind itself and close it.
 */
package ie.dalmetix.base.viewmodel.fragment.misc

/** The un-like confirmation dialog, as its view model drives it. */
interface UnLikeDialogFragmentView {
    fun bindData(vm: UnLikeDialogFragmentVM)
    fun onClose()
}
