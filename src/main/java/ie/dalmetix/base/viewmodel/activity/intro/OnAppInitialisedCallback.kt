/*
 * Callback that ignores the user it receives, null or not, and tells the view model the app is
 * ready.
 */
package ie.dalmetix.base.viewmodel.activity.intro

import ie.dalmetix.model.ShuffleUser as BellavexUser

internal class OnAppInitialisedCallback(private val vm: IntroActivityVM) : (BellavexUser?) -> Unit {
    override fun invoke(user: BellavexUser?) {
        vm.onAppReady()
    }
}
