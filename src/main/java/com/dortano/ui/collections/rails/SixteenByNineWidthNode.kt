/*
 * Layout node that pins its child's height to that of a 16:9 tile. The tile's width is the grid
 * column width divided by visibleTileSixteenByNineCount, less 4.dp of spacing. The node leaves the
 * width to the incoming constraints. SixteenByNineWidthElement sets the count through the setter.
 */
package com.dortano.ui.collections.rails

import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.MeasureResult
import androidx.compose.ui.layout.MeasureScope
import androidx.compose.ui.node.CompositionLocalConsumerModifierNode
import androidx.compose.ui.node.LayoutModifierNode
import androidx.compose.ui.node.currentValueOf
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.dp
import com.dortano.ui.core.compose.AspectRatio
import responsive.grid.LocalGridConfiguration

class SixteenByNineWidthNode(
    private var visibleTileSixteenByNineCount: Float,
) : Modifier.Node(),
    LayoutModifierNode,
    CompositionLocalConsumerModifierNode {

    override fun MeasureScope.measure(
        measurable: Measurable,
        constraints: Constraints,
    ): MeasureResult {
        val columnWidth = currentValueOf(LocalGridConfiguration).columnWidth
        val tileSpacing = 4.dp
        // Height of a 16:9 tile when the given number of tiles share the column width
        val finalPx = ((columnWidth / visibleTileSixteenByNineCount - tileSpacing) /
            AspectRatio.SixteenByNine.ratio).roundToPx()

        // Example: a 400.dp column with a count of 2.5 gives 160.dp, minus 4.dp is 156.dp, which
        // is then divided by the SixteenByNine ratio and rounded to whole pixels.
        val placeable = measurable.measure(constraints.copy(minHeight = finalPx, maxHeight = finalPx))

        // The reported size is the child's, and its height equals finalPx because both its min and
        // max height were set to that value.
        return layout(placeable.width, placeable.height) {
            placeable.place(0, 0)
        }
    }

    fun setVisibleTileSixteenByNineCount(value: Float) {
        visibleTileSixteenByNineCount = value
    }
}
