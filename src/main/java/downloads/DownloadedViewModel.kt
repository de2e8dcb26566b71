/*
 * Exposes the downloaded episodes as LiveData, read from DownloadsManager once when the model is
 * created; nothing here posts a later list.
 */
package downloads

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import ie.dalmetix.model.DownloadsManager
import ie.dalmetix.model.PodcastItem

/** The library's downloads tab: the episodes downloaded to the device. */
class DownloadedViewModel : ViewModel() {
    val podcasts: LiveData<List<PodcastItem>> = MutableLiveData(DownloadsManager.getInstance().getDownloads())
}
