/*
 * Two view models for a premium series page. The header one keeps a series set by init. On
 * subscribe, it asks its view to show the offer only when a series is set and RevenueCatManager
 * reports no premium. The trailer one forwards its setup to the inherited playable-item init.
 */
package podcast

import com.renvolia.framework.download.DownloadManager
import com.renvolia.framework.player.Player
import ie.dalmetix.base.viewmodel.BellaVexPlayableItemVM
import ie.dalmetix.core.model.revenuecat.RevenueCatManager
import ie.dalmetix.model.PodcastItem
import ie.dalmetix.model.SeriesItem
import permission.PermissionRationale
import viewmodel.AIMViewModel

/** What a premium series' header asks of its page: the subscription offer, or the guest notice. */
interface PodcastHeroPremiumView {
    fun showRestrictGuest()
    fun showSubscribe(item: SeriesItem)
}

/** The header of a premium series: subscribing opens the offer unless the user is subscribed. */
class PodcastHeroPremiumVM : AIMViewModel() {
    /**
     * While this is null, subscribe shows nothing.
     */
    var view: PodcastHeroPremiumView? = null
    var series: SeriesItem? = null

    fun init(series: SeriesItem) {
        this.series = series
    }

    fun subscribe() {
        val item = series ?: return
        // A premium user gets no response at all.
        if (!RevenueCatManager.isPremium) view?.showSubscribe(item)
    }
}

/** A series' trailer episode, played on its own. */
class PodcastTrailerVM : BellaVexPlayableItemVM() {
    fun init(item: PodcastItem, playableItems: List<PodcastItem>?, player: Any, downloadManager: DownloadManager,
             permissionRational: PermissionRationale, downloadingText: String) {
        // Hands the Player object, the episode, its list, the download manager and the rationale
        // to the inherited init.
        init(item, playableItems, Player, downloadManager, permissionRational, null)
    }
}
