/*
 * Lays out a tile with a spacer hanging from the tile's span alignment line rather than from its
 * bottom.
 */
package numbered

import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.layout.MeasureResult
import androidx.compose.ui.layout.MeasureScope
import androidx.compose.ui.unit.Constraints
import ui.tiles.tileSpanAlignmentLine

// Stacks the tile on top and places the spacer below the tile's span alignment line.
internal object NumberedTileLayoutPolicy : MeasurePolicy {
    override fun MeasureScope.measure(
        measurables: List<Measurable>,
        constraints: Constraints
    ): MeasureResult {
        val placeables = measurables.map { it.measure(constraints) }
        // The spacer must come first and the tile second; any further children are measured but
        // not placed.
        val spacerPlaceable = placeables[0]
        val tilePlaceable = placeables[1]
        val baseline = tilePlaceable[tileSpanAlignmentLine]
        // For example, a line at 200px and a 40px spacer give a layout 240px high.
        return layout(width = constraints.maxWidth, height = baseline + spacerPlaceable.height) {
            spacerPlaceable.place(x = 0, y = baseline)
            tilePlaceable.place(x = 0, y = 0)
        }
    }
}
