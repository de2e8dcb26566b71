/*
 * Builds a lazy list entry for each stack. Each entry observes the stack's LiveData of items and
 * lays them out in a StaticHorizontalGrid. The stack's layout string decides two things: how many
 * grid rows there are, and whether each item is drawn as an EpisodeItem or as a ThumbnailStackItem
 * at a small or large width. Each drawn item gets its own Hilt view model, keyed by the stack and
 * item hash codes. The view model is initialised once through its initialized flag and then passed
 * to the item composable.
 */
package ie.dalmetix.base.view.compose.stack

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material3.Text
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import com.renvolia.framework.player.Player
import resources.R
import ie.dalmetix.base.ui.AppTextStyles
import ie.dalmetix.base.view.compose.grid.StaticHorizontalGrid
import ie.dalmetix.base.view.compose.items.episode.EpisodeItem
import ie.dalmetix.base.view.compose.items.thumbnail.ThumbnailStackItem
import ie.dalmetix.base.viewmodel.compose.items.episode.EpisodeItemVM
import ie.dalmetix.base.viewmodel.compose.items.thumbnail.ThumbnailStackItemVM
import ie.dalmetix.core.model.base.ui.stacks.ThumbnailStackType
import ie.dalmetix.model.PodcastItem
import ie.dalmetix.core.model.stacks.StackItem

/**
 * Adds one lazy list item per stack, showing the stack's title and its items in a horizontal grid.
 * Stacks without content or with the "anonymous" access level are not shown.
 *
 * @param stacks the stacks to show.
 */
fun LazyListScope.stack(
    stacks: ArrayList<StackItem>?
) {
    // A null stacks list yields zero entries, so nothing is added; otherwise the lambda's index
    // runs from 0 to size minus one.
    items(stacks?.size ?: 0) {

        // The safe call only guards a null list; the index comes from items, so it is within range
        // for the size the list had when items was called.
        val stack = stacks?.get(it)
        if (stack != null) {
            // Screen width in dp is read here to size episode items in TWO_ROW stacks relative to
            // the full screen width.
            val configuration = LocalConfiguration.current
            val screenWidth = configuration.screenWidthDp

            // The state starts from the LiveData's current value, or null if it has none, and
            // recomposes this entry whenever the stack's data changes.
            val data = stack.data.observeAsState()
            // Remembered per entry so the grid's scroll position survives recomposition.
            val listState = rememberLazyListState()

            // SMALL_GRID, LARGE_GRID and TWO_ROW give 2 rows; any other layout value, SINGLE_ROW
            // included, keeps 1 row.
            var numberOfRows = 1
            when (stack.layout) {
                "SMALL_GRID" -> numberOfRows = 2
                "LARGE_GRID" -> numberOfRows = 2
                "TWO_ROW" -> numberOfRows = 2
            }

            // Both conditions must hold, so a stack with three items but access level "anonymous"
            // still draws nothing, and a null or empty item list hides the stack whatever its
            // access level.
            if (data.value.isNullOrEmpty().not() && stack.accesslevel != "anonymous") {
                // A null title skips only the heading; the grid below is still drawn.
                stack.title?.let {
                    Text(
                        modifier = Modifier.padding(
                            start = dimensionResource(R.dimen.large_spacing),
                            top = dimensionResource(R.dimen.large_spacing)
                        ),
                        text = it,
                        style = AppTextStyles.textStyle
                    )
                }

                // itemCount and the index lambda both read data.value, so grid positions map onto
                // list entries; getOrNull turns any index past the end into null rather than
                // throwing.
                StaticHorizontalGrid(
                    modifier = Modifier.padding(top = dimensionResource(R.dimen.medium_spacing), bottom = dimensionResource(R.dimen.medium_spacing)),
                    state = listState,
                    rows = numberOfRows,
                    itemCount = data.value?.size ?:0,
                    horizontalSpacing = 16.dp,
                    verticalSpacing = 16.dp
                ) { positionIndex ->
                    val listItem = data.value?.getOrNull(positionIndex)
                    // A null entry draws nothing, leaving that grid cell empty.
                    if (listItem != null) {
                        // LARGE_GRID and any unknown layout fall through to the else branch.
                        when (stack.layout) {
                            "TWO_ROW" -> {
                                // In TWO_ROW only PodcastItem and ThumbnailStackType entries are
                                // drawn; other item types leave the cell empty.
                                when (listItem) {
                                    is PodcastItem -> {
                                        // The key joins the two hash codes so each item in each
                                        // stack gets its own view model; for a stack hash of 12
                                        // and an item hash of 345 the key is
                                        // "12345_EpisodeItemVM".
                                        val key =
                                            "${stack.hashCode()}" + "${listItem.hashCode()}"
                                        val episodeItemVM = hiltViewModel<EpisodeItemVM>(key = key + "_EpisodeItemVM")
                                        episodeItemVM.run {
                                            // The view model outlives a single composition, so the
                                            // flag keeps init from running again on every
                                            // recomposition.
                                            if (initialized.not()) {
                                                // Episodes always pass true as the third argument,
                                                // whereas thumbnails pass the stack's playbutton.
                                                init(listItem, Player, true)
                                                initialized = true
                                            }
                                        }
                                        // Width is screen width minus episode_stack_padding; for
                                        // example, a 360dp screen with 32dp padding gives 328dp.
                                        EpisodeItem(
                                            modifier = Modifier.width(
                                                (screenWidth.dp - dimensionResource(R.dimen.episode_stack_padding))
                                            ),
                                            vm = episodeItemVM
                                        )
                                    }
                                    is ThumbnailStackType -> {
                                        // Same key scheme with a different suffix, so a thumbnail
                                        // view model never shares a key with an episode view model
                                        // built from the same hashes.
                                        val key = "${stack.hashCode()}" + "${listItem.hashCode()}"
                                        val thumbnailItemVM = hiltViewModel<ThumbnailStackItemVM>(key = key + "_ThumbnailStackItemVM")
                                        thumbnailItemVM.run {
                                            if (initialized.not()) {
                                                // A null playbutton counts as false.
                                                init(listItem, Player, stack.playbutton ?: false)
                                                initialized = true
                                            }
                                        }
                                        ThumbnailStackItem(
                                            modifier = Modifier.width(dimensionResource(R.dimen.stack_large_size)),
                                            vm = thumbnailItemVM
                                        )
                                    }
                                }
                            }
                            "SINGLE_ROW" -> {
                                // SINGLE_ROW draws only thumbnails, in one row, with isWideItem
                                // set to true.
                                when (listItem) {
                                    is ThumbnailStackType -> {
                                        val key = "${stack.hashCode()}" + "${listItem.hashCode()}"
                                        val thumbnailItemVM =
                                            hiltViewModel<ThumbnailStackItemVM>(key = key + "_ThumbnailStackItemVM")
                                        thumbnailItemVM.run {
                                            if (initialized.not()) {
                                                init(listItem, Player, stack.playbutton ?: false, isWideItem = true)
                                                initialized = true
                                            }
                                        }
                                        ThumbnailStackItem(
                                            modifier = Modifier.width(dimensionResource(R.dimen.stack_large_size)),
                                            vm = thumbnailItemVM
                                        )
                                    }
                                }
                            }
                            "SMALL_GRID" -> {
                                // SMALL_GRID draws thumbnails in two rows with isWideItem set to
                                // true, at the smaller stack_small_size width.
                                when (listItem) {
                                    is ThumbnailStackType -> {
                                        val key = "${stack.hashCode()}" + "${listItem.hashCode()}"
                                        val thumbnailItemVM = hiltViewModel<ThumbnailStackItemVM>(key = key + "_ThumbnailStackItemVM")
                                        thumbnailItemVM.run {
                                            if (initialized.not()) {
                                                init(listItem, Player, stack.playbutton ?: false, isWideItem = true)
                                                initialized = true
                                            }
                                        }
                                        ThumbnailStackItem(
                                            modifier = Modifier.width(dimensionResource(R.dimen.stack_small_size)),
                                            vm = thumbnailItemVM
                                        )
                                    }
                                }
                            }
                            else -> {
                                // The remaining layouts, LARGE_GRID among them, draw large
                                // thumbnails without the wide flag.
                                when (listItem) {
                                    is ThumbnailStackType -> {
                                        val key =
                                            "${stack.hashCode()}" + "${listItem.hashCode()}"
                                        val thumbnailItemVM =
                                            hiltViewModel<ThumbnailStackItemVM>(key = key + "_ThumbnailStackItemVM")
                                        thumbnailItemVM.run {
                                            if (initialized.not()) {
                                                init(listItem, Player, stack.playbutton ?: false)
                                                initialized = true
                                            }
                                        }
                                        ThumbnailStackItem(
                                            modifier = Modifier.width(dimensionResource(R.dimen.stack_large_size)),
                                            vm = thumbnailItemVM
                                        )
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }
}
