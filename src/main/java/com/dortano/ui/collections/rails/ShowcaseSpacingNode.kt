/*
 * Layout node that pins its child to one height taken from the grid: the span width of
 * visibleCount columns, divided by the ThreeByFour ratio, plus spacing. ShowcaseSpacingElement
 * supplies both values through the setters.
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
import androidx.compose.ui.unit.Dp
import com.dortano.ui.core.compose.AspectRatio
import responsive.grid.LocalGridConfiguration
import responsive.grid.spanWidth

class ShowcaseSpacingNode(
    private var spacing: Dp,
    private var visibleCount: Int,
) : Modifier.Node(),
    LayoutModifierNode,
    CompositionLocalConsumerModifierNode {

    override fun MeasureScope.measure(
        measurable: Measurable,
        constraints: Constraints,
    ): MeasureResult {
        val gridConfiguration = currentValueOf(LocalGridConfiguration)
        // Multiplying by the inverse of the ratio divides the span width by it. This runs even
        // when visibleCount is 0, where the value goes unused.
        val height = spanWidth(visibleCount, gridConfiguration) * (1 / AspectRatio.ThreeByFour.ratio) + spacing

        // With visibleCount 0 or below, the child is never measured or placed, and the node takes
        // the minimum size the constraints allow, for example 0x0 under loose constraints.
        return if (visibleCount > 0) {
            val finalPx = height.roundToPx()
            // Only the height is pinned, with min and max both set to finalPx; the width keeps the
            // incoming constraints, and the layout reports the child's width.
            val placeable = measurable.measure(constraints.copy(minHeight = finalPx, maxHeight = finalPx))

            layout(placeable.width, finalPx) {
                placeable.place(0, 0)
            }
        } else {
            layout(constraints.minWidth, constraints.minHeight) {}
        }
    }

    fun setVisibleCount(value: Int) {
        visibleCount = value
    }

    fun setSpacing(value: Dp) {
        spacing = value
    }
}
