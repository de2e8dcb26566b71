/*
 * Lists what the full-screen player's view model asks of its screen: casting setup, downloads,
 * subscribing, queue, info, notifications, sleep, contacting a show, and closing.
 */
package ie.dalmetix.base.viewmodel.fragment.home.player

import downloads.DownloadRequest
import ie.dalmetix.base.model.notification.BellavexNotification
import ie.dalmetix.model.SeriesItem
import ie.dalmetix.model.ShowItem

/** The full-screen player, as PlayerFragmentVM drives it. */
interface PlayerView {
    fun initMediaRouter()
    fun bindData(vm: PlayerFragmentVM)
    fun startDownload(request: DownloadRequest)
    fun showSubscribe(series: SeriesItem?)
    fun openQueue()
    fun info()
    fun showNotification(notification: BellavexNotification)
    fun sleep()
    fun contact(show: ShowItem)
    fun close()
}
