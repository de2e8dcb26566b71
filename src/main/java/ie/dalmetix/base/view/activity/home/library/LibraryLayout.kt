/*
 * Builds the library screen as a scaffold whose body is a four-page tab pager. Each page gets its
 * own view model from the composition's ViewModel store, plus the layout for that tab. The order
 * of the tabs list decides both the tab order and which index belongs to downloads.
 */
package ie.dalmetix.base.view.activity.home.library

import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.lifecycle.viewmodel.compose.viewModel
import downloads.DownloadedViewModel
import ie.dalmetix.base.model.routes.Routes
import ie.dalmetix.base.view.activity.home.library.all.LibraryAllLayout
import ie.dalmetix.base.view.activity.home.library.downloaded.LibraryDownloadedLayout
import ie.dalmetix.base.view.activity.home.library.following.LibraryFollowingLayout
import ie.dalmetix.base.view.activity.home.library.playlists.LibraryPlaylistsLayout
import ie.dalmetix.base.view.compose.page.tab.InnerTabPager
import ie.dalmetix.base.viewmodel.fragment.home.library.LibraryLayoutVM
import ie.dalmetix.base.viewmodel.fragment.home.library.following.LibraryFollowingVM
import ie.dalmetix.base.viewmodel.fragment.home.library.playlists.LibraryPlaylistsVM
import library.LibraryAllTabVM

/** The library tab: all, downloaded, following and playlists; it opens on downloads when asked. */
@Composable
fun LibraryLayout(vm: LibraryLayoutVM) {
    // Pages are indexed by position in this list, so showDownloads resolves to index 1 here.
    // Because indexOf is used, reordering the list moves that index with it.
    val tabs = listOf(Routes.LibraryAllTab, Routes.LibraryDownloadedTab, Routes.LibraryFollowingTab, Routes.LibraryPlaylistsTab)
    Scaffold(topBar = ComposableSingletons.lambda1) { padding ->
        InnerTabPager(
            tabs = tabs,
            modifier = Modifier.padding(padding),
            initialPage = if (vm.showDownloads) tabs.indexOf(Routes.LibraryDownloadedTab) else 0
        ) {
            // it is the pager's page index, always within tabs because the pager's page count is
            // tabs.size.
            when (tabs[it]) {
                // viewModel() without a key returns the same instance from the nearest
                // ViewModelStoreOwner, so paging back to a tab reuses its view model instead of
                // creating a new one.
                Routes.LibraryAllTab -> LibraryAllLayout(viewModel<LibraryAllTabVM>())
                Routes.LibraryDownloadedTab -> LibraryDownloadedLayout(viewModel<DownloadedViewModel>())
                Routes.LibraryFollowingTab -> LibraryFollowingLayout(viewModel<LibraryFollowingVM>())
                Routes.LibraryPlaylistsTab -> LibraryPlaylistsLayout(viewModel<LibraryPlaylistsVM>())
            }
        }
    }
}
