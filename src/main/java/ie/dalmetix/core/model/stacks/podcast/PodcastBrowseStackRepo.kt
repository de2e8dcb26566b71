/*
 * Fulfils StackRepo with a LiveData holding an empty list that this object never updates, so the
 * podcast-browse hub shows no stacks.
 */
package ie.dalmetix.core.model.stacks.podcast

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import ie.dalmetix.core.model.stacks.StackItem
import ie.dalmetix.core.model.stacks.StackRepo

/** The podcast-browse hub's stacks: the app's API has no stack endpoint, so there are none. */
object PodcastBrowseStackRepo : StackRepo {
    override val stacks: LiveData<ArrayList<StackItem>> = MutableLiveData(ArrayList())
}
