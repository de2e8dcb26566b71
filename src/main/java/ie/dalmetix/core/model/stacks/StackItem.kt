/*
 * Defines the stack model and the interface hub repositories implement. A stack's items default to
 * an empty LiveData list, so screens can observe it before any data arrives.
 */
package ie.dalmetix.core.model.stacks

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

/** One stack (a titled row or grid of items) of a hub screen. */
class StackItem(
    val title: String? = null,
    val layout: String? = null,
    val accesslevel: String? = null,
    val playbutton: Boolean? = null,
    val data: LiveData<List<Any>> = MutableLiveData(emptyList())
)

/** The stacks of a hub screen. */
interface StackRepo {
    val stacks: LiveData<ArrayList<StackItem>>
}
