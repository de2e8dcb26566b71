/*
 * Exposes the subscription manager's premium flag and a navigator for the app bar; the navigator
 * must be assigned before it is read, or lateinit throws.
 */
package ie.dalmetix.base.viewmodel.compose.appbar

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import ie.dalmetix.core.model.revenuecat.RevenueCatManager
import navigation.Navigator

/** The app bar: whether the user is premium (from the subscription manager), and the navigator. */
class AppBarVM : ViewModel() {
    lateinit var navigator: Navigator
    var initialized = false
    var premium: LiveData<Boolean> = MutableLiveData(false)
        private set

    fun init(manager: RevenueCatManager) {
        // This swaps the LiveData object rather than setting its value, so the view must observe
        // premium only after init.
        premium = manager.premium
    }
}
