/*
 * Each view model gets its own ViewModelStore, so child view models created against it are cleared
 * along with it. It also keeps a list of lifecycle listeners, and onLifecycleEvent fans each event
 * out to them. onCleared first empties the listener list and then clears the store.
 */
package viewmodel

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

/**
 * Base view model of the framework's MVVM classes: it owns a store for its child view models and
 * hands the lifecycle events of its screen on to the listeners of those children.
 */
open class AIMViewModel : ViewModel(), ViewModelStoreOwner {

    /** Receives the lifecycle events of the screen that owns a view model. */
    fun interface LifeCycleListener {
        fun onLifecycleEvent(event: Lifecycle.Event)
    }

    override val viewModelStore: ViewModelStore = ViewModelStore()

    private val lifeCycleListeners = mutableListOf<LifeCycleListener>()

    /** A listener is added at most once. */
    fun addLifeCycleListener(listener: LifeCycleListener) {
        if (!lifeCycleListeners.contains(listener)) lifeCycleListeners.add(listener)
    }

    fun removeLifeCycleListener(listener: LifeCycleListener) {
        lifeCycleListeners.remove(listener)
    }

    /** Called for each lifecycle event of the owning screen; passes it on to the children. */
    open fun onLifecycleEvent(event: Lifecycle.Event) {
        // The loop iterates over a copy, so a listener may add or remove listeners, itself
        // included, while an event is being delivered without a ConcurrentModificationException.
        lifeCycleListeners.toList().forEach { it.onLifecycleEvent(event) }
    }

    override fun onCleared() {
        lifeCycleListeners.clear()
        // Clearing the store calls onCleared on every child view model it holds.
        viewModelStore.clear()
    }
}
