/*
 * Three forwarders pass lifecycle events on to a view model held in a Lazy without ever creating
 * it. Checking isInitialized first means events that arrive before the view model is first read
 * are dropped, and the three classes differ only in the listener interface they implement.
 */
package com.renvolia.framework.mvvvm

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import viewmodel.AIMViewModel

/** Hands an activity's lifecycle events to the view model of a lazy, once it is created. */
class ActivityLifecycleObserver(private val lazy: Lazy<AIMViewModel>) : LifecycleEventObserver {
    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        if (lazy.isInitialized()) lazy.value.onLifecycleEvent(event)
    }
}

/** Hands a fragment view's lifecycle events to the view model of a lazy, once it is created. */
class FragmentLifecycleObserver(private val lazy: Lazy<AIMViewModel>) : LifecycleEventObserver {
    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        if (lazy.isInitialized()) lazy.value.onLifecycleEvent(event)
    }
}

/** Hands the parent view model's lifecycle events to a child view model, once it is created. */
class ChildLifecycleListener(private val lazy: Lazy<AIMViewModel>) : AIMViewModel.LifeCycleListener {
    override fun onLifecycleEvent(event: Lifecycle.Event) {
        if (lazy.isInitialized()) lazy.value.onLifecycleEvent(event)
    }
}
