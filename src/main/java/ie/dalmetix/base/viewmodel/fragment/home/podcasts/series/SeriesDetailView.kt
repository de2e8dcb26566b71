/*
 * Lets the series page's view model bind itself and drive the page: notices, closing, a title
 * refresh, filter and sort menus, episode options, opening the player, and downloads. The generic
 * callbacks interface only adds a type parameter to the same contract.
 */
package ie.dalmetix.base.viewmodel.fragment.home.podcasts.series

import downloads.DownloadRequest
import ie.dalmetix.base.model.notification.BellavexNotification
import ie.dalmetix.core.model.misc.TitleItem
import ie.dalmetix.core.model.podcasts.SeriesFilterSortInfo
import ie.dalmetix.model.PodcastItem

/** The series page, as SeriesDetailFragmentVM drives it. */
interface SeriesDetailView {
    fun bindData(vm: SeriesDetailFragmentVM)
    fun showNotification(notification: BellavexNotification)
    /**
     * notify carries whether notifications for the series are now on or off, so the toast can say
     * which.
     */
    fun showNotificationToast(notify: Boolean)
    fun onClose()
    fun refreshTitle()
    fun onFilterSort(titleItem: TitleItem, filterSortInfo: SeriesFilterSortInfo)
    fun onFilterByDate(titleItem: TitleItem)
    /**
     * Passes the whole episode list along with the chosen one, so the menu has the rest of the
     * list as context.
     */
    fun onPodcastOptions(items: List<PodcastItem>, podcastItem: PodcastItem)
    fun onOpenPlayer(podcastItem: PodcastItem)
    fun startDownload(request: DownloadRequest)
}

/** The series page's callbacks, for the page of the given view model. */
interface SeriesDetailCallbacks<VM> : SeriesDetailView
