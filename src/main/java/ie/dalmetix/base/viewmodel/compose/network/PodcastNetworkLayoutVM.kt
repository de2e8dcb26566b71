/*
 * Holds the publisher of a network page and exposes the repo's stacks for it.
 */
package ie.dalmetix.base.viewmodel.compose.network

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import ie.dalmetix.core.model.stacks.StackItem
import ie.dalmetix.core.model.stacks.StackRepo
import ie.dalmetix.model.PublisherItem

/** A publisher's network page: the publisher and the stacks of its network. */
class PodcastNetworkLayoutVM : ViewModel() {
    var isInitialised = false
    val publisher = MutableLiveData<PublisherItem?>()
    var stacks: LiveData<ArrayList<StackItem>> = MutableLiveData()
        private set

    fun init(publisher: PublisherItem?, repo: StackRepo) {
        this.publisher.value = publisher
        // stacks is replaced by the repo's LiveData, so views must observe it only after init.
        stacks = repo.stacks
    }
}
