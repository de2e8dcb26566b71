package ie.dalmetix.base.view.activity.home.podcast.publishers

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.hilt.navigation.compose.hiltViewModel

import ie.dalmetix.base.view.compose.banner.Banner
import ie.dalmetix.base.viewmodel.compose.banner.BannerVM
import ie.dalmetix.core.model.banners.BannerRepo
import ie.dalmetix.core.model.banners.BannerTarget

/**
 * Item content for a lazy list that shows the publisher banner, with its view model keyed by the
 * PUBLISHER target's value.
 */
internal val publisherBannerItem: @Composable LazyItemScope.() -> Unit = {
    val target = BannerTarget.PUBLISHER
    // One banner view model per target, initialised only once
    val vm = hiltViewModel<BannerVM>(key = target.value?.plus("_BannerVM"))
    if (!vm.initialized) {
        vm.init(BannerRepo, target)
        vm.initialized = true
    }
    Banner(vm = vm)
}
