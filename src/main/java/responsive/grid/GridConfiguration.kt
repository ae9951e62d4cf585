/*
 * Describes a fixed-column grid whose column width is derived from the total width, margins and
 * gutters. It is shared through a composition local that must be provided before the column
 * helpers read it.
 */
package responsive.grid

import androidx.compose.runtime.Composable
import androidx.compose.runtime.compositionLocalOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.structuralEqualityPolicy
import androidx.compose.ui.unit.Dp
import com.dortano.ui.design.throwNotProvided

data class GridConfiguration(
    val totalWidth: Dp,
    val columnWidth: Dp,
    val horizontalMargin: Dp,
    val gutterWidth: Dp,
    val totalColumns: Int,
)

/**
 * Structural equality means readers recompose only when a new configuration differs in some field,
 * not when it is merely a new instance.
 */
val LocalGridConfiguration =
    compositionLocalOf<GridConfiguration>(structuralEqualityPolicy()) {
        /**
         * Reached only when no configuration is provided above the reader.
         */
        throwNotProvided("GridConfiguration")
    }

private fun createGridConfiguration(
    totalWidth: Dp,
    horizontalMargin: Dp,
    gutterWidth: Dp,
    totalColumns: Int,
): GridConfiguration {
    // Two margins and one gutter per gap are taken off before the rest is split among the columns.
    // A span of every column therefore equals totalWidth minus both margins.
    val columnWidth: Dp =
        (totalWidth - (horizontalMargin * 2f) - (gutterWidth) * (totalColumns - 1)) / totalColumns
    return GridConfiguration(
        totalWidth = totalWidth,
        columnWidth = columnWidth,
        horizontalMargin = horizontalMargin,
        gutterWidth = gutterWidth,
        totalColumns = totalColumns,
    )
}

/**
 * Recomputed only when one of the four inputs changes.
 */
@Composable
fun rememberGridConfiguration(
    totalWidth: Dp,
    horizontalMargin: Dp,
    gutterWidth: Dp,
    totalColumns: Int,
): GridConfiguration = remember(
    totalWidth,
    horizontalMargin,
    gutterWidth,
    totalColumns,
) {
    createGridConfiguration(
        totalWidth = totalWidth,
        horizontalMargin = horizontalMargin,
        gutterWidth = gutterWidth,
        totalColumns = totalColumns,
    )
}
