package com.dortano.ui.collections.rails

import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.layout.MeasureResult
import androidx.compose.ui.layout.MeasureScope
import androidx.compose.ui.layout.Placeable
import androidx.compose.ui.unit.Constraints

/**
 * A measure policy that wraps the rail tile items, and an optional second child.
 *
 * The rail tile is measured normally first, then the second child is measured with its height fixed to the rail
 * tile's height. Both are placed at the origin, the second one on top of the tile.
 * The layout takes the maximum available width and the tile's height.
 */
internal object RailMeasurePolicy : MeasurePolicy {
    private fun placeChildren(
        placeable: Placeable,
        secondPlaceable: Placeable?,
        scope: Placeable.PlacementScope
    ) {
        scope.apply {
            // Placement order sets drawing order, so the second child is drawn over the tile.
            placeable.place(x = 0, y = 0)
            secondPlaceable?.place(x = 0, y = 0)
        }
    }

    override fun MeasureScope.measure(
        measurables: List<Measurable>,
        constraints: Constraints
    ): MeasureResult {
        // The first child is required; an empty child list throws here. It takes the incoming
        // constraints unchanged.
        val placeable: Placeable = measurables[0].measure(constraints)
        // Pinning min and max height to the tile's height makes the overlay exactly as tall as the
        // tile, whatever it would choose itself.
        val secondPlaceable: Placeable? = measurables.getOrNull(1)
            ?.measure(
                constraints.copy(
                    minHeight = placeable.height,
                    maxHeight = placeable.height
                )
            )

        // Width is always maxWidth, so unbounded width constraints would not give a usable size;
        // height follows the tile.
        return layout(width = constraints.maxWidth, height = placeable.height) {
            placeChildren(
                placeable = placeable,
                secondPlaceable = secondPlaceable,
                scope = this
            )
        }
    }
}
