/*
 * Backs a confirmation dialog for removing a like: init builds the message for an item, and the
 * buttons either just close the dialog or send the unlike and then close it. onOk acts on the item
 * stored by init.
 */
package ie.dalmetix.base.viewmodel.fragment.misc

import androidx.lifecycle.MutableLiveData
import res.R
import viewmodel.BaseViewModel
import ie.dalmetix.core.model.BaseItem
import ie.dalmetix.core.model.like.LikeManager
import ie.dalmetix.model.PodcastItem
import ie.dalmetix.model.StationItem
import ie.dalmetix.model.StreamItem
import ie.dalmetix.core.model.strings.StringRepo
import logging.AppLog

class UnLikeDialogFragmentVM : BaseViewModel() {
    var baseItem: BaseItem? = null
    var description: MutableLiveData<String> = MutableLiveData()

    override fun onCleared() {
        AppLog.d(this, "onCleared()")
    }

    fun init(baseItem: BaseItem?) {
        AppLog.d(this, "init()")
        this.baseItem = baseItem
        AppLog.d(this, "baseItem: $baseItem")
        // Only podcast, stream and station items get their title put in place of #TITLE#, with a
        // null title becoming empty; any other type leaves description unchanged.
        var str: String = StringRepo.get(R.string.digicel_unlike_dialog_message)
        if (baseItem is PodcastItem) {
            str = str.replace("#TITLE#", baseItem.title ?: "", false)
            description.value = str
        } else if (baseItem is StreamItem) {
            str = str.replace("#TITLE#", baseItem.title ?: "", false)
            description.value = str
        } else if (baseItem is StationItem) {
            str = str.replace("#TITLE#", baseItem.title ?: "", false)
            description.value = str
        }
        (view as UnLikeDialogFragmentView?)?.bindData(this)
    }

    fun onCancel() {
        AppLog.d(this, "onCancel()")
        (view as UnLikeDialogFragmentView?)?.onClose()
    }

    fun onOk() {
        AppLog.d(this, "onOk()")
        baseItem?.let {
            // The dialog closes right after the request is sent, without waiting for this
            // callback.
            LikeManager.likeUnlike(it) {
                AppLog.d(this, "Un-Like sent")
            }
        }
        (view as UnLikeDialogFragmentView?)?.onClose()
    }
}
