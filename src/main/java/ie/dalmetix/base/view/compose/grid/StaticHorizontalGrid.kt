/*
 * Lays out itemCount cells as a horizontally scrolling row of columns, each stacking up to rows
 * cells. Cells fill column by column, so index = column * rows + rowIndex. A spacer of
 * horizontalSpacing precedes every column, and end padding of the same width closes the row, so
 * the gap also appears at both edges.
 */
package ie.dalmetix.base.view.compose.grid

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

@Composable
fun StaticHorizontalGrid(
    modifier: Modifier = Modifier,
    state: LazyListState = rememberLazyListState(),
    rows: Int,
    itemCount: Int,
    verticalSpacing: Dp = 0.dp,
    horizontalSpacing: Dp = 0.dp,
    content: @Composable (index: Int) -> Unit
) {

    Box(modifier = modifier) {
        LazyRow(
            modifier = Modifier.fillMaxWidth(),
            state = state,
            contentPadding = PaddingValues(end = horizontalSpacing),
        ) {
            // One lazy item per column; the last column may be partially filled
            items(itemCount / rows + if (itemCount % rows > 0) 1 else 0) { index ->

                Spacer(modifier = Modifier.width(horizontalSpacing))
                Column(
                    modifier = Modifier,
                    verticalArrangement = Arrangement.spacedBy(verticalSpacing),
                    content = {
                        for (rowIndex in 0 until rows) {

                            // Continuing the example, column 2 maps rowIndex 0 to item 6, and
                            // rowIndex 1 to 7, which is out of range.
                            val itemIndex = index * rows + rowIndex

                            if (itemIndex < itemCount) {
                                content(itemIndex)
                            } else {
                                // Slots past itemCount in the last column get an empty weighted
                                // box instead of a cell.
                                Box(
                                    modifier = Modifier.weight(1f)
                                )
                            }
                        }
                    }
                )
            }
        }
    }
}
