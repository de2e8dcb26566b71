/*
 * Maps each BannerTarget to one of two shared FeedLiveData lists. Each list is created lazily on
 * first use, so BaseApplication's feeds are read only then.
 */
package ie.dalmetix.core.model.banners

import androidx.lifecycle.LiveData
import ie.dalmetix.controller.BaseApplication
import ie.dalmetix.core.model.FeedLiveData
import ie.dalmetix.model.BannerItem

/** Where a banner set is shown; value is the section name. */
enum class BannerTarget(val value: String?) { HOME("home"), BROWSE("browse"), PUBLISHER("publisher") }

/** Banners by target: the home hub's from the discover banners feed, the others from the podcasts banners feed. */
object BannerRepo {
    private val home by lazy { BaseApplication.getInstance().discoverBannersFeed.let { f -> FeedLiveData<BannerItem>(f) { f.banners } } }
    private val podcasts by lazy { BaseApplication.getInstance().podcastsBannersFeed.let { f -> FeedLiveData<BannerItem>(f) { f.banners } } }

    /**
     * BROWSE and PUBLISHER share the podcasts LiveData, so their observers see the same banner
     * list.
     */
    fun getBanners(target: BannerTarget): LiveData<List<BannerItem>> = if (target == BannerTarget.HOME) home else podcasts
}
