/*
 * Exposes the banner list that the repo keeps for one target.
 */
package ie.dalmetix.base.viewmodel.compose.banner

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import ie.dalmetix.core.model.banners.BannerRepo
import ie.dalmetix.core.model.banners.BannerTarget
import ie.dalmetix.model.BannerItem

/** A banner strip: the banners that the repo holds for one target section. */
class BannerVM : ViewModel() {
    var initialized = false
    var banners: LiveData<List<BannerItem>> = MutableLiveData()
        private set

    fun init(repo: BannerRepo, target: BannerTarget) {
        // The repo's LiveData replaces the placeholder itself, so observers must attach after init
        // or they keep watching the empty placeholder.
        banners = repo.getBanners(target)
    }
}
