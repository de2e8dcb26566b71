/*
 * Fills the free-listens badge from the repo: whether it shows and how many listens remain.
 */
package ie.dalmetix.base.viewmodel.view

import androidx.lifecycle.MutableLiveData
import ie.dalmetix.base.viewmodel.compose.ClickableVM
import ie.dalmetix.core.model.freelisten.FreeListenRepo

/** The free-listens badge of the app bar: shown for non-subscribers, with the count left. */
class FreeListenVM : ClickableVM() {
    val showFreeListen = MutableLiveData(false)
    val freeListenCount = MutableLiveData<String?>()

    fun init(repo: FreeListenRepo) {
        showFreeListen.value = repo.enabled
        // Reads the count's current value once; later changes to repo.listens are not followed.
        freeListenCount.value = repo.listens.value
    }
}
