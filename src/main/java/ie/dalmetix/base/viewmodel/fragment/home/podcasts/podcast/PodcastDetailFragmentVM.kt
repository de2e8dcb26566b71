/*
 * Backs a podcast episode detail screen. init stores the episode and fills LiveData for its
 * description, series, queue and like state. It also wires two child view models, one for playback
 * and one for download. User actions such as queue, like, share, options and close update that
 * LiveData and report through the PodcastDetailContract cast of contract. The download child
 * reports back to this class as its listener, and startDownload passes its request on to the same
 * contract. init must run before share, queue, like or onOptions, because podcastItem is lateinit
 * and those methods read it.
 */
package ie.dalmetix.base.viewmodel.fragment.home.podcasts.podcast

import androidx.lifecycle.MutableLiveData

import com.renvolia.framework.base.player.Player
import com.renvolia.framework.download.DownloadManager
import com.renvolia.framework.player.AudioPlayer

import ie.dalmetix.base.model.notification.BellavexNotification
import ie.dalmetix.base.model.share.ShareManager
import ie.dalmetix.base.viewmodel.BellaVexPlayableItemVM
import ie.dalmetix.core.model.download.PodcastDownloadRepo
import ie.dalmetix.core.model.podcasts.contentDescription
import ie.dalmetix.core.model.podcasts.hasSeries
import ie.dalmetix.core.model.podcasts.isPodcast
import ie.dalmetix.core.model.like.LikeManager
import ie.dalmetix.model.PodcastItem
import ie.dalmetix.model.QueueManager
import ie.dalmetix.core.model.triton.TritonOnDemandManager

import downloads.DownloadRequest

import nx.PodcastItemListener
import nx.PodcastVM

import viewmodel.BaseViewModel

import logging.AppLog

class PodcastDetailFragmentVM : BaseViewModel(),
	PodcastItemListener {

	lateinit var podcastItem: PodcastItem

	var description = MutableLiveData<String?>()

	var hasSeries = MutableLiveData<Boolean>()
	var isQueued = MutableLiveData<Boolean>()
	var isLiked = MutableLiveData<Boolean>()

	val playableItemVM = BellaVexPlayableItemVM()
	var podcastVM = PodcastVM()

	fun init(item: PodcastItem, player: Player)
	{
		AppLog.d(this, "init($item)")

		podcastItem = item

		description.value = item.contentDescription

		// True only for podcast items that also have a series; a non-podcast item gives false
		// whatever hasSeries reports.
		hasSeries.value = item.isPodcast && item.hasSeries
		isQueued.value = QueueManager.getInstance().contains(item)
		isLiked.value = LikeManager.isLiked(item)

		// The two child view models get different players and data managers: the playback one uses
		// the caller's player and TritonOnDemandManager, and the download one uses AudioPlayer and
		// DownloadManager.
		playableItemVM.init(item, arrayListOf(item), player, dataManager = TritonOnDemandManager)
		podcastVM.init(podcastItem = item, playableItems = arrayListOf(item), player = AudioPlayer, dataManager = DownloadManager, permissionRational = PodcastDownloadRepo.permissionRational, downloadingText = "Downloading")
		// Making this class the child's contract routes the child's download requests into
		// startDownload below.
		podcastVM.contract = this

		(contract as PodcastDetailContract?)?.bindData(this)
	}

	/**
	 * Passes clearing on to both child view models so they can release what init set up for them.
	 */
	public override fun onCleared() {
		playableItemVM.onCleared()
		podcastVM.onCleared()
	}

	fun onPlaybackToggle()
	{
		playableItemVM.onPlaybackToggle()
	}

	fun onOptions()
	{
		AppLog.d(this, "onOptions()")
		(contract as PodcastDetailContract?)?.onOptions(podcastItem)
	}

	fun share() { ShareManager.share(podcastItem) }

	fun queue()
	{
		val manager = QueueManager.getInstance()

		if (manager.contains(podcastItem)) {
			manager.remove(podcastItem)
			(contract as PodcastDetailContract?)?.showNotification(BellavexNotification.QUEUE_REMOVE_INFO)
		}
		else {
			manager.add(podcastItem)
			(contract as PodcastDetailContract?)?.showNotification(BellavexNotification.QUEUE_SUCCESS)
		}

		// Reads the state back from the manager after the change instead of just flipping the old
		// value.
		isQueued.value = manager.contains(podcastItem)
	}

	fun like()
	{
		LikeManager.likeUnlike(podcastItem) {
			AppLog.d(this, "Like sent ($isLiked)")

			// A null result leaves isLiked as it was and shows no notification.
			if (it != null) {
				isLiked.value = it

				if (it) (contract as PodcastDetailContract?)?.showNotification(BellavexNotification.LIKED_SUCCESS)

				else (contract as PodcastDetailContract?)?.showNotification(BellavexNotification.UNLIKE_INFO)
			}
		}
	}

	fun close() { (contract as PodcastDetailContract?)?.onClose() }

	// PodcastContract

	override fun onPlaybackToggle(podcast: PodcastItem) {}
	/**
	 * These listener callbacks do nothing on this screen; of the listener methods, only
	 * startDownload is acted on.
	 */
	override fun onOptions(podcast: PodcastItem) {}
	override fun onOpenPlayer(podcast: PodcastItem) {}

	override fun bindData(vm: PodcastVM) {}

	override fun startDownload(request: DownloadRequest)
	{
		AppLog.d(this, "startDownload()")
		(contract as PodcastDetailContract?)?.startDownload(request)
	}
}
