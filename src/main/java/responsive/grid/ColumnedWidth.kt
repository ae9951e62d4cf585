/*
 * Turns column spans into Dp widths and heights from the grid configuration. It also provides the
 * modifier extensions that attach the column layout elements.
 */
package responsive.grid

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import logging.Log2

internal fun Modifier.columnsWithAspectRatio(columns: Int, aspectRatio: Float): Modifier = this then
    AspectColumnsElement(columns, aspectRatio)

internal fun Modifier.columns2(columns: Int): Modifier = this then ColumnsElement(columns)

// A span of -1 means all columns of the grid
fun spanWidth(columnSpan: Int, gridConfiguration: GridConfiguration): Dp {
    val columnCount = when (columnSpan) {
        -1 -> gridConfiguration.totalColumns
        else -> columnSpan
    }
    // A span wider than the grid is only logged; the width is still computed and ends up wider
    // than the grid.
    if (columnCount > gridConfiguration.totalColumns) {
        Log2.warn(tag = "GridConfiguration") {
            columnCountMessage(columnCount, gridConfiguration)
        }
    }

    // Each column adds its width and each gap between columns adds a gutter. With 6dp columns and
    // 8dp gutters, a span of 4 gives 24 + 24 = 48dp, and a span of all 24 columns gives 144 + 184
    // = 328dp.
    return gridConfiguration.columnWidth * columnCount +
        gridConfiguration.gutterWidth * (columnCount - 1)
}

private fun columnCountMessage(
    columns: Int,
    gridConfiguration: GridConfiguration,
) = "Column count($columns) exceeds total columns(" +
    "${gridConfiguration.totalColumns})"

@Composable
fun heightForColumns(columns: Int, aspectRatio: Float): Dp =
    widthForColumns(columns) * (1 / aspectRatio)

@Composable
fun widthForColumns(columns: Int): Dp {
    val gridConfiguration = LocalGridConfiguration.current
    return spanWidth(columns, gridConfiguration)
}
