/*
 * The search screen's callback interface and its view model. init hands the view model to the
 * listener through bindData. The result list's FeedListener calls are then forwarded to the
 * listener, except the filter, sort, notification and download calls, which do nothing here.
 */
package search

import androidx.lifecycle.ViewModel
import downloads.DownloadRequest
import ie.dalmetix.base.view.adapter.feed.FeedListener
import ie.dalmetix.core.model.misc.ButtonItem
import ie.dalmetix.core.model.misc.TitleItem
import ie.dalmetix.model.CategoryItem
import ie.dalmetix.model.MoodItem
import ie.dalmetix.model.PodcastItem
import ie.dalmetix.model.PublisherItem
import ie.dalmetix.model.SeriesItem
import ie.dalmetix.model.ShowItem
import viewmodel.BaseViewModel

/** The search screen: what its results open. */
interface SearchListener {
    fun bindData(viewModel: ViewModel)
    fun onCategory(categoryItem: CategoryItem)
    fun onMood(moodItem: MoodItem)
    fun onMoreButton(buttonItem: ButtonItem)
    fun onOpenPlayer(podcastItem: PodcastItem)
    fun onPlaybackToggle(podcastItem: PodcastItem)
    fun onPublisher(publisherItem: PublisherItem)
    fun onSeries(seriesItem: SeriesItem)
    fun onShow(showItem: ShowItem)
    fun onClose()
}

/** The search screen's view model: it hands the result list's taps on to the screen. */
class SearchViewModel : BaseViewModel(), FeedListener {
    /**
     * While this is null, every forwarded call is dropped.
     */
    var listener: SearchListener? = null

    fun init() {
        // The listener must be set before this call, or bindData is never reached.
        listener?.bindData(this)
    }

    override fun onPodcastOptions(podcastItem: PodcastItem) {
        listener?.onPlaybackToggle(podcastItem)
    }

    override fun onFilterByDate(titleItem: TitleItem) {}

    override fun onFilterSort(titleItem: TitleItem) {}

    override fun onNotification(titleItem: TitleItem) {}

    override fun onOpenPlayer(podcastItem: PodcastItem) {
        listener?.onOpenPlayer(podcastItem)
    }

    override fun onMoreButton(buttonItem: ButtonItem) {
        listener?.onMoreButton(buttonItem)
    }

    override fun startDownload(request: DownloadRequest) {}
}
