/*
 * Keeps a tab row and a horizontal pager in step through one pager state: the selected tab follows
 * the pager's current page, and tapping a tab animates the pager there. The caller draws each
 * page's content from its index.
 */
package ie.dalmetix.base.view.compose.page.tab

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.material3.Tab
import androidx.compose.material3.TabRow
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import ie.dalmetix.base.model.routes.Routes
import ie.dalmetix.base.ui.AppTextStyles
import kotlinx.coroutines.launch

/** Tabs over a pager: a tab's label is its title; content draws the page of the given index. */
@Composable
fun InnerTabPager(
    tabs: List<Routes.InnerTabPage>,
    modifier: Modifier = Modifier,
    initialPage: Int = 0,
    content: @Composable (Int) -> Unit
) {
    // The page count comes from tabs.size through the lambda. initialPage matters only the first
    // time, because the state is remembered across recompositions.
    val pagerState = rememberPagerState(initialPage) { tabs.size }
    val scope = rememberCoroutineScope()
    Column(modifier = modifier.fillMaxSize()) {
        TabRow(selectedTabIndex = pagerState.currentPage) {
            tabs.forEachIndexed { index, tab ->
                Tab(
                    selected = pagerState.currentPage == index,
                    onClick = { scope.launch { pagerState.animateScrollToPage(index) } },
                    text = { Text(stringResource(tab.title), style = AppTextStyles.buttonText) }
                )
            }
        }
        HorizontalPager(state = pagerState, modifier = Modifier.fillMaxSize()) { page ->
            content(page)
        }
    }
}
