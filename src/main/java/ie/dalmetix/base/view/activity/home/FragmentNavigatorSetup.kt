/*
 * Gives a fragment the navigator of a view model, as the onUpdate callback of an embedded
 * AndroidFragment.
 */
package ie.dalmetix.base.view.activity.home

import ie.dalmetix.base.viewmodel.compose.fragment.AndroidFragmentVM
import navigation.NavigatingFragment

class FragmentNavigatorSetup(private val viewModel: AndroidFragmentVM) : (NavigatingFragment) -> Unit {
    override fun invoke(fragment: NavigatingFragment) {
        fragment.navigator = viewModel.navigator
    }
}
