/*
 * Lazy delegate for a view model kept in a parent AIMViewModel's ViewModelStore rather than an
 * activity's. On first read, if AIMActivityTracker has a current activity, the saved state
 * provider under the class's canonical name (an empty string if there is none) is removed from
 * that activity's registry. The view model is then built with the activity's default factory and
 * extras. Without a tracked activity it falls back to NewInstanceFactory with empty extras. Every
 * read registers lifecycleListener with the parent.
 */
package com.renvolia.framework.mvvvm

import android.os.Handler
import android.os.Looper
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelLazy
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.CreationExtras
import activity.AIMActivityTracker
import viewmodel.AIMViewModel
import kotlin.reflect.KClass

/**
 * @suppress
 */
internal class ChildAIMViewModelLazy<VM : AIMViewModel>(private val parentViewModel: AIMViewModel,
                                     private val viewModelClass: KClass<VM>) : Lazy<VM> {

    private var cached: VM? = null

    private val mainHandler: Handler = Handler(Looper.getMainLooper())

    /**
     * The listener is handed this delegate.
     */
    private val lifecycleListener: ChildLifecycleListener = ChildLifecycleListener(this)

    override fun isInitialized(): Boolean = cached != null

    override val value: VM
        get() {
            var viewModel = cached

            if (viewModel == null) {
                // Get the current activity
                val currentAIMActivity = AIMActivityTracker.currentAIMActivity as AppCompatActivity?

                // if find it, do:
                if (currentAIMActivity != null) {
                    // Get the SavedStateRegistry of current activity
                    val registry = currentAIMActivity.savedStateRegistry

                    // get the ViewModel name
                    val viewModelName = viewModelClass.java.canonicalName ?: ""
                    // unregister the saved state provider kept under the view model name
                    registry.unregisterSavedStateProvider(viewModelName)

                    // The store comes from the parent view model, while the factory and extras
                    // come from the activity.
                    viewModel = ViewModelLazy(viewModelClass,
                            { parentViewModel.viewModelStore },
                            { currentAIMActivity.defaultViewModelProviderFactory },
                            { currentAIMActivity.defaultViewModelCreationExtras }).value
                }
            }

            // Add a child lifecycle listener
            parentViewModel.addLifeCycleListener(lifecycleListener)

            cached = viewModel

            // Reached only when nothing was cached and no activity is tracked; NewInstanceFactory
            // needs a public no-argument constructor.
            if (viewModel == null) {
                viewModel =  ViewModelProvider(parentViewModel.viewModelStore,
                        ViewModelProvider.NewInstanceFactory(), CreationExtras.Empty).get(viewModelClass.java)

                cached = viewModel
            }

            return viewModel
        }
}
