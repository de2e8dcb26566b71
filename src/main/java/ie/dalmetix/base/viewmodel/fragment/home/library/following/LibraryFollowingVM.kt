/*
 * Exposes the user's followed series for the library's following page.
 */
package ie.dalmetix.base.viewmodel.fragment.home.library.following

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import ie.dalmetix.controller.BaseApplication
import ie.dalmetix.model.SeriesItem

/** The library's following page: the series the user subscribes to. */
class LibraryFollowingVM : ViewModel() {
    /**
     * The list is read once when the view model is made, so later subscription changes are not
     * seen here.
     */
    val series: LiveData<List<SeriesItem>> = MutableLiveData(BaseApplication.getInstance().getSubscriptions())
}
