package ie.dalmetix.base.viewmodel.activity.intro

import ie.dalmetix.core.model.user.BellavexUser

/**
 * The user argument is ignored; any result, including null, only signals that the app is ready.
 */
internal class OnAppInitialisedCallback(private val vm: IntroActivityVM) : (BellavexUser?) -> Unit {
    override fun invoke(user: BellavexUser?) {
        vm.onAppReady()
    }
}
