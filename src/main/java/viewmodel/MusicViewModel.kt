/*
 * init replaces stacks with the repo's own LiveData instead of copying values into it. Observers
 * attached to the initial empty MutableLiveData never receive the repo's stacks, so they must
 * subscribe after init; init leaves initialized unchanged.
 */
package viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import ie.dalmetix.core.model.stacks.StackItem
import ie.dalmetix.core.model.stacks.StackRepo

/** A tab made of stacks (music, podcast home, podcast browse, radio): the stacks its repo holds. */
class MusicViewModel : ViewModel() {
    var initialized = false
    var stacks: LiveData<ArrayList<StackItem>> = MutableLiveData()
        private set

    fun init(repo: StackRepo) {
        stacks = repo.stacks
    }
}
