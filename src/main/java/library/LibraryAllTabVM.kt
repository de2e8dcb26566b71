/*
 * Exposes three lists to the library's all tab. The episodes come from DownloadsManager once, when
 * the view model is created, and nothing here posts later values.
 */
package library

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import ie.dalmetix.model.DownloadsManager
import ie.dalmetix.model.PodcastItem

/** The library's "all" tab: the downloaded episodes; the app keeps no other library content. */
class LibraryAllTabVM : ViewModel() {
    val episodesFlow: LiveData<List<PodcastItem>> = MutableLiveData(DownloadsManager.getInstance().getDownloads())
    val podcastsFlow: LiveData<List<Any>> = MutableLiveData(emptyList())
    val othersFlow: LiveData<List<Any>> = MutableLiveData(emptyList())
}
