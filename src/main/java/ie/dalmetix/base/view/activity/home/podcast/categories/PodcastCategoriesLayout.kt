/*
 * Shows podcast categories from CategoriesVM in a two-column lazy grid, with each cell drawn by
 * CategoryItem. The categories LiveData is observed as Compose state. Each cell looks up its
 * category by index, fetches a CategoryItemVM keyed by that category's id, and initialises it with
 * the category on first use. The outer padding leaves side margins and room at the bottom for the
 * navbar and playbar heights.
 */
package ie.dalmetix.base.view.activity.home.podcast.categories

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.foundation.lazy.grid.rememberLazyGridState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.dimensionResource
import androidx.hilt.navigation.compose.hiltViewModel
import ie.dalmetix.base.R
import ie.dalmetix.base.view.compose.items.category.CategoryItem
import ie.dalmetix.base.viewmodel.compose.categories.CategoriesVM
import ie.dalmetix.base.viewmodel.compose.items.category.CategoryItemVM

@Composable
fun PodcastCategoriesLayout(categoriesVM: CategoriesVM) {
    val state = rememberLazyGridState()

    val categories by categoriesVM.categories.observeAsState()

    val mainNavBarHeight = dimensionResource(R.dimen.main_navbar_height)
    val playbarHeight = dimensionResource(R.dimen.main_playbar_height)
    val bottomPadding = mainNavBarHeight + playbarHeight

    Box(
        modifier = Modifier
            .fillMaxSize()
            .padding(
                start = dimensionResource(R.dimen.large_spacing),
                end = dimensionResource(R.dimen.large_spacing),
                bottom = bottomPadding
            )
    ) {
        // GridCells.Fixed(2) splits the width left after the side padding into two equal columns,
        // with medium spacing between them.
        LazyVerticalGrid(
            columns = GridCells.Fixed(2),
            state = state,
            horizontalArrangement = Arrangement.spacedBy(dimensionResource(R.dimen.medium_spacing))
        ) {
            // A null list gives zero cells. With three categories the grid builds indexes 0 to 2,
            // two in the first row and one in the second.
            items(count = categories?.size ?: 0) {
                val category = categories?.get(it)
                // A null entry leaves its cell empty instead of drawing anything.
                if (category != null) {
                    // Each category id gets its own view model.
                    val vm = hiltViewModel<CategoryItemVM>(
                        key = category.id.let { id -> "${id}_" + CategoryItemVM::class.java.simpleName }
                    )
                    // The view model is shared per key, so it is initialised only once
                    if (!vm.initialized) {
                        // For category id 7 the key is "7_CategoryItemVM", so a cell that comes
                        // back into view gets the model that is already initialised.
                        vm.init(category)
                        vm.initialized = true
                    }
                    // The grid sets only horizontal spacing, so this bottom padding on each item
                    // supplies the gap between rows.
                    CategoryItem(
                        modifier = Modifier.padding(
                            bottom = dimensionResource(R.dimen.medium_spacing)
                        ),
                        vm = vm
                    )
                }
            }
        }
    }
}
