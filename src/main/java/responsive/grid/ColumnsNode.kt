/*
 * Forces a child to the width of a column span taken from the grid configuration in the
 * composition. The height still follows the incoming constraints, and the layout takes the child's
 * measured size.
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

internal class ColumnsNode(var columns: Int) :
    Modifier.Node(),
    LayoutModifierNode,
    CompositionLocalConsumerModifierNode {

    override fun MeasureScope.measure(
        measurable: Measurable,
        constraints: Constraints,
    ): MeasureResult {
        val gridConfiguration = currentValueOf(LocalGridConfiguration)
        // Computed before the span is checked, but only positive spans use it.
        val width = spanWidth(columns, gridConfiguration)

        // -1 fills the available width; other non-positive spans lay out nothing
        val placeWidth = when {
            // A span of -1 takes the full maxWidth of the constraints, not the grid's span width,
            // so the grid margins are not taken off in this case.
            columns == -1 -> constraints.maxWidth
            columns <= 0 -> {
                return layout(constraints.minWidth, constraints.minHeight) {}
            }

            else -> width.roundToPx()
        }

        val placeable = measurable.measure(
            constraints.copy(
                minWidth = placeWidth,
                maxWidth = placeWidth,
            ),
        )

        return layout(placeable.width, placeable.height) {
            placeable.place(0, 0)
        }
    }
}
