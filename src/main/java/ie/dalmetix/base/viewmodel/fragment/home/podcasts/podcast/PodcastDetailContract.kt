/*
 * Lets the episode page's view model bind itself, open the episode's options, show notices, close,
 * and start downloads.
 */
package ie.dalmetix.base.viewmodel.fragment.home.podcasts.podcast

import downloads.DownloadRequest
import ie.dalmetix.base.model.notification.BellavexNotification
import ie.dalmetix.model.PodcastItem

/** The episode page, as PodcastDetailFragmentVM drives it. */
interface PodcastDetailContract {
    fun bindData(vm: PodcastDetailFragmentVM)
    fun onOptions(podcastItem: PodcastItem)
    fun showNotification(notification: BellavexNotification)
    fun onClose()
    fun startDownload(request: DownloadRequest)
}
