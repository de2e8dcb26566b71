/*
 * Property delegates for fragments: aimViewModels makes a lazy view model kept in the fragment's
 * own ViewModelStore, and BindingProperty builds a view binding by reflection and caches it for
 * the fragment's current view. Because the binding is tied to the view object, reading it when the
 * fragment has no view throws from requireView.
 */
package com.renvolia.framework.mvvvm

import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.viewmodel.CreationExtras
import androidx.viewbinding.ViewBinding
import viewmodel.AIMViewModel
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty

/** A view model of the fragment's own store, made with its default factory and extras. */
inline fun <reified VM : AIMViewModel> Fragment.aimViewModels(): Lazy<VM> {
    // The fragment itself is the owner, so the view model lasts as long as the fragment rather
    // than its activity.
    val owner: ViewModelStoreOwner = this
    return FragmentAIMViewModelLazy(
        this,
        VM::class,
        { owner.viewModelStore },
        { (owner as? HasDefaultViewModelProviderFactory)?.defaultViewModelProviderFactory ?: defaultViewModelProviderFactory },
        { (owner as? HasDefaultViewModelProviderFactory)?.defaultViewModelCreationExtras ?: CreationExtras.Empty }
    )
}

/**
 * The binding of a fragment's view, made with the binding class's static bind(View) the first
 * time it is read for a view, and made again when the fragment has a new view.
 */
class BindingProperty<T : ViewBinding>(private val bindingClass: Class<T>) : ReadOnlyProperty<Fragment, T> {
    private var view: View? = null
    private var binding: T? = null

    override fun getValue(thisRef: Fragment, property: KProperty<*>): T {
        val current = thisRef.requireView()
        // The same view object as last time reuses the binding, while a view recreated after
        // onDestroyView gets a new one.
        binding?.let { if (view === current) return it }
        @Suppress("UNCHECKED_CAST")
        val made = bindingClass.getMethod("bind", View::class.java).invoke(null, current) as T
        view = current
        binding = made
        return made
    }
}

inline fun <reified T : ViewBinding> FragmentBindingDelegate(): BindingProperty<T> = BindingProperty(T::class.java)

/**
 * Builds the same BindingProperty as FragmentBindingDelegate.
 */
inline fun <reified T : ViewBinding> FragmentDataBindingDelegate(): BindingProperty<T> = BindingProperty(T::class.java)
