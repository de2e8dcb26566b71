/*
 * Callback that ignores the customer info it receives, even null, and tells the fragment's view
 * model to update premium state.
 */
package ie.dalmetix.base.view.fragment.home.podcasts.publishers

import com.revenuecat.purchases.CustomerInfo

internal class PremiumUpdateCallback(val fragment: PodcastNetworkFragment) : Function1<CustomerInfo?, Unit> {
    override fun invoke(info: CustomerInfo?) {
        fragment.viewModel.updatePremium()
    }
}
