/*
 * Hands a view model's navigator to a hosted fragment each time AndroidFragment calls its onUpdate
 * callback.
 */
package ie.dalmetix.base.view.activity.home

import ie.dalmetix.base.viewmodel.compose.fragment.AndroidFragmentVM

import navigation.NavigatingFragment

class HomeActivityComposable14FragmentSetup(
    private val viewModel: AndroidFragmentVM
) : (NavigatingFragment) -> Unit {
    override fun invoke(fragment: NavigatingFragment) {
        fragment.navigator = viewModel.navigator
    }
}
