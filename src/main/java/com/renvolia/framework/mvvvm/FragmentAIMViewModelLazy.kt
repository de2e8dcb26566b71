/*
 * Lazy delegate that gets an AIMViewModel through Fragment.createViewModelLazy with the caller's
 * store, factory and extras producers, then caches it in myCached. Each read also adds
 * lifecycleObserver to the fragment's view lifecycle, so value must be read while the fragment has
 * a view; viewLifecycleOwner throws otherwise, even when the model is already cached.
 */
package com.renvolia.framework.mvvvm

import androidx.fragment.app.Fragment
import androidx.fragment.app.createViewModelLazy
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.viewmodel.CreationExtras
import viewmodel.AIMViewModel
import kotlin.reflect.KClass

/**
 * @suppress
 */
class FragmentAIMViewModelLazy<VM : AIMViewModel>(private val fragment: Fragment,
                               private val viewModelClass: KClass<VM>,
                               private val storeProducer: () -> ViewModelStore,
                               private val factoryProducer: () -> ViewModelProvider.Factory,
                               private val extrasProducer: () -> CreationExtras = { CreationExtras.Empty }
) : Lazy<VM> {

    private var myCached: VM? = null
    // The observer is handed this delegate.
    private val lifecycleObserver: FragmentLifecycleObserver = FragmentLifecycleObserver(this)

    override fun isInitialized(): Boolean = myCached != null

    override val value: VM
        get() {
            var viewModel = myCached

            if (viewModel == null) {

                // Extras default to CreationExtras.Empty unless a producer is given.
                viewModel = fragment.createViewModelLazy(viewModelClass, storeProducer, extrasProducer, factoryProducer).value
            }

            myCached = viewModel

            // 監聽當前 fragment view 的 lifecycle
            fragment.viewLifecycleOwner.lifecycle.addObserver(lifecycleObserver)

            return viewModel
        }
}
