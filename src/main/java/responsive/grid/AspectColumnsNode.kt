/*
 * Sets a child's height from a span of grid columns and an aspect ratio, using the grid
 * configuration read from the composition. The child's width still comes from the incoming
 * constraints, and the layout takes that width with the fixed height.
 */
package responsive.grid

import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.MeasureResult
import androidx.compose.ui.layout.MeasureScope
import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.node.CompositionLocalConsumerModifierNode
import androidx.compose.ui.node.LayoutModifierNode
import androidx.compose.ui.node.currentValueOf
import androidx.compose.ui.unit.Constraints

internal class AspectColumnsNode(var columns: Int, var aspectRatio: Float) :
    Modifier.Node(),
    LayoutModifierNode,
    CompositionLocalConsumerModifierNode {

    override fun MeasureScope.measure(
        measurable: Measurable,
        constraints: Constraints,
    ): MeasureResult {
        val gridConfiguration = currentValueOf(LocalGridConfiguration)
        // The height is the span width divided by the ratio. For example, 3 columns of 10dp with
        // 8dp gutters span 46dp, and a ratio of 2 gives 23dp.
        val heightDp = spanWidth(columns, gridConfiguration) * (1 / aspectRatio)
        return if (columns > 0) {
            val placeHeight = heightDp.roundToPx()
            // Height is fixed by the column span and aspect ratio; width stays as constrained
            val placeable = measurable.measure(
                constraints.copy(
                    minHeight = placeHeight,
                    maxHeight = placeHeight,
                ),
            )
            layout(placeable.width, placeHeight) {
                placeable.place(0, 0)
            }
        } else {
            // A span of 0 or below, -1 included, measures no child and takes the minimum size the
            // constraints allow.
            layout(constraints.minWidth, constraints.minHeight) {}
        }
    }
}
