/*
 * Lets the listen-back dialog's view model bind itself, close, open the full text of an episode,
 * and start a download.
 */
package ie.dalmetix.base.viewmodel.fragment.home.podcasts.dialog

import downloads.DownloadRequest
import ie.dalmetix.model.PodcastItem

/** The listen-back dialog's screen (opened from a series page), as ListenBackDialogFragmentVM drives it. */
interface SeriesDetailCallbacks {
    fun bindData(vm: ListenBackDialogFragmentVM)
    fun onClose()
    fun onReadMore(podcastItem: PodcastItem)
    fun startDownload(request: DownloadRequest)
}
