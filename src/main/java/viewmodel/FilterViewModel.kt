/*
 * Heading and sort are exposed as LiveData that init fills through setValue, so init must run on
 * the main thread. init leaves isInitialised unchanged; it is a public flag that callers set
 * themselves.
 */
package viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import ie.dalmetix.base.model.filter.FilterSort

/** A filter header: its heading text and the kind of list it sorts. */
class FilterViewModel : ViewModel() {
    val headerText = MutableLiveData<String?>()
    val filterSort = MutableLiveData<FilterSort?>()
    var isInitialised = false

    fun init(heading: String, initSort: FilterSort) {
        headerText.value = heading
        filterSort.value = initSort
    }
}
