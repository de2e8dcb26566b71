/*
 * Lazy delegate that gets an AIMViewModel from the activity's ViewModelStore on first read and
 * keeps it in myCached for later reads. Every read, cached or not, also adds lifecycleObserver to
 * the activity's lifecycle; LifecycleRegistry ignores an observer it already holds, so repeat
 * reads do not stack registrations.
 */
package com.renvolia.framework.mvvvm

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelLazy
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.viewmodel.CreationExtras
import viewmodel.AIMViewModel
import kotlin.reflect.KClass

/**
 * @suppress
 */
class ActivityAIMViewModelLazy<VM : AIMViewModel>(private val activity: AppCompatActivity,
                               private val viewModelClass: KClass<VM>,
                               private val extrasProducer: (() -> CreationExtras)?,
                               private val factoryProducer: () -> ViewModelProvider.Factory
) : Lazy<VM> {

    private var myCached: VM? = null
    /**
     * The observer is handed this delegate.
     */
    private val lifecycleObserver: ActivityLifecycleObserver = ActivityLifecycleObserver(this)

    override fun isInitialized(): Boolean = myCached != null

    override val value: VM
        get() {
            var viewModel = myCached

            if (viewModel == null) {
                val storeProducer: () -> ViewModelStore = { activity.viewModelStore }
                // Explicit extras win; with no extrasProducer, the activity's default creation
                // extras are used.
                val extrasOrDefault = { extrasProducer?.invoke() ?: activity.defaultViewModelCreationExtras }

                viewModel = ViewModelLazy(viewModelClass, storeProducer, factoryProducer, extrasOrDefault).value
            }

            myCached = viewModel

            // 監聽當前 activity 的 lifecycle
            activity.lifecycle.addObserver(lifecycleObserver)

            return viewModel
        }
}
