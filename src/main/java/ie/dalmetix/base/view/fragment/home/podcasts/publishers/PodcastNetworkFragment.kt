/*
 * Keeps the fragment's premium flag in a fragment-scoped view model. The flag is seeded from the
 * subscription manager when the view model is created and refreshed on demand.
 */
package ie.dalmetix.base.view.fragment.home.podcasts.publishers

import androidx.fragment.app.viewModels
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import ie.dalmetix.core.model.revenuecat.RevenueCatManager
import navigation.NavigatingFragment

/** A publisher's network page; its view model follows whether the user is premium. */
class PodcastNetworkFragment : NavigatingFragment() {

    /** The page's state: premium is re-read from the subscription manager on each update. */
    class PodcastNetworkFragmentVM : ViewModel() {
        val premium = MutableLiveData(RevenueCatManager.isPremium)

        fun updatePremium() {
            // postValue may be called from any thread, and observers receive the new value on the
            // main thread.
            premium.postValue(RevenueCatManager.isPremium)
        }
    }

    val viewModel: PodcastNetworkFragmentVM by viewModels()
}
