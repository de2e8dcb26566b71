/*
 * Gives home content fragments default handlers that subclasses may override. Playback goes
 * through the application singleton, downloads go through the download manager, options go through
 * the hosting activity, and notifications appear as short toasts.
 */
package ie.dalmetix.base.view.fragment.home

import android.widget.Toast
import com.renvolia.framework.download.DownloadManager
import downloads.DownloadRequest
import ie.dalmetix.base.model.notification.BellavexNotification
import ie.dalmetix.base.view.activity.base.BaseActivity
import ie.dalmetix.controller.BaseApplication
import ie.dalmetix.core.model.misc.TitleItem
import ie.dalmetix.model.PodcastItem
import navigation.NavigatingFragment

/**
 * A content page of the home (a series, search results): it plays the episodes its list opens,
 * starts their downloads, shows an episode's options through its activity and shows confirmations.
 */
open class ContentFragment : NavigatingFragment() {

    open fun onOpenPlayer(podcastItem: PodcastItem) {
        // Queues only the tapped episode, as a one-item list starting at index 0, so the rest of
        // the list is not queued.
        BaseApplication.getInstance().playOnDemand(arrayListOf(podcastItem), 0)
    }

    open fun onPodcastOptions(items: List<PodcastItem>, podcastItem: PodcastItem) {
        (activity as? BaseActivity)?.showOptions(podcastItem, items)
    }

    /** The list offers no date filter. */
    open fun onFilterByDate(titleItem: TitleItem) {}

    open fun startDownload(request: DownloadRequest) {
        DownloadManager.startDownload(request, activity)
    }

    open fun showNotification(notification: BellavexNotification) {
        // Nothing is shown once the fragment is detached, since context is then null.
        context?.let { Toast.makeText(it, notification.messageId, Toast.LENGTH_SHORT).show() }
    }
}
