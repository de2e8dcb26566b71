package ie.dalmetix.base.view.compose.grid

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/**
 * A grid with a fixed number of elements, laid out row by row with [columns] items per row.
 * Cells past [itemCount] in the last row are filled with empty space.
 *
 * @param modifier applied to the box that wraps the grid
 * @param columns the number of columns within the grid
 * @param itemCount the number of items within the grid
 * @param verticalSpacing the space added below each row
 * @param horizontalSpacing the space between the items of a row
 * @param content the content to render within each column; note that this is forced to take up 1 unit of space
 **/
@Composable
fun StaticVerticalGrid(
    modifier: Modifier = Modifier,
    columns: Int,
    itemCount: Int,
    verticalSpacing: Dp = 0.dp,
    horizontalSpacing: Dp = 0.dp,
    content: @Composable (i: Int) -> Unit,
) = Box(
    modifier = modifier,
) {
    Column(
        modifier = Modifier.fillMaxWidth(),
    ) {
        // Row count is itemCount divided by columns, rounded up: 7 items in 3 columns gives 2 + 1
        // = 3 rows. columns must be non-zero or the division throws, and an itemCount of 0 renders
        // no rows.
        for (y in 0 until (itemCount / columns) + (if ((itemCount % columns) > 0) 1 else 0)) {
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(horizontalSpacing)
            ) {
                for (x in 0 until columns) {
                    val i = y * columns + x
                    if (i < itemCount) {
                        Column(
                            modifier = Modifier.weight(1f),
                            horizontalAlignment = Alignment.CenterHorizontally
                        ) {
                            content(i)
                        }
                    } else {
                        // The empty weighted cell keeps items in a partial last row the same width
                        // as those in full rows.
                        Box(modifier = Modifier.weight(1f))
                    }
                }
            }

            // The spacer also follows the last row, leaving verticalSpacing below the grid.
            Spacer(modifier = Modifier.height(verticalSpacing))
        }
    }
}
