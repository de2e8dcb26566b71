/*
 * Exposes the repo's publisher list to the publishers tab.
 */
package ie.dalmetix.base.viewmodel.compose.publishers

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import ie.dalmetix.core.model.publishers.PublisherRepo
import ie.dalmetix.model.PublisherItem

/** The podcast publishers tab: the publishers that the repo holds. */
class PublishersVM : ViewModel() {
    var initialized = false
    var publishers: LiveData<List<PublisherItem>> = MutableLiveData()
        private set

    fun init(repo: PublisherRepo) {
        // The placeholder is replaced by the repo's LiveData, so the view must observe publishers
        // only after init.
        publishers = repo.publishers
    }
}
