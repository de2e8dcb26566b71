/*
 * Holds a nullable navigator inside a ViewModel, so it lasts as long as the view model's scope.
 */
package ie.dalmetix.base.viewmodel.compose.fragment

import androidx.lifecycle.ViewModel
import navigation.Navigator

/** Keeps, per destination, the navigator that the host hands to the hosted fragment. */
class AndroidFragmentVM : ViewModel() {
    var navigator: Navigator? = null
}
