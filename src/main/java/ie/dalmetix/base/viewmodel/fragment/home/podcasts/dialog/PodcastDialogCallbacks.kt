/*
 * Lists what an episode's more menu view model asks of its screen: closing, notices, subscribing,
 * opening the series or the full text, adding to a playlist, and starting a download.
 */
package ie.dalmetix.base.viewmodel.fragment.home.podcasts.dialog

import downloads.DownloadRequest
import ie.dalmetix.base.model.notification.BellavexNotification
import ie.dalmetix.model.PodcastItem
import ie.dalmetix.model.SeriesItem

/** An episode's "more" menu, as PodcastDialogFragmentVM drives it. */
interface PodcastDialogCallbacks {
    fun bindData(vm: PodcastDialogFragmentVM)
    fun onClose()
    fun showNotification(notification: BellavexNotification)
    fun showSubscribe(series: SeriesItem?)
    fun onGoToSeries(podcastItem: PodcastItem)
    fun openPlaylistBottomSheet()
    fun onReadMore(podcastItem: PodcastItem)
    fun startDownload(request: DownloadRequest)
}
