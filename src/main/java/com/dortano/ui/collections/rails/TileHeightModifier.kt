/*
 * Pins a tile's height during layout. The modifier element carries the metadata height and the
 * column count into a node. The node measures its child at exactly the image height for that
 * column span plus the metadata height.
 */
package com.dortano.ui.collections.rails

import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.MeasureResult
import androidx.compose.ui.layout.MeasureScope
import androidx.compose.ui.node.CompositionLocalConsumerModifierNode
import androidx.compose.ui.node.LayoutModifierNode
import androidx.compose.ui.node.ModifierNodeElement
import androidx.compose.ui.node.currentValueOf
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.constrainHeight
import com.dortano.ui.core.compose.AspectRatio
import responsive.grid.LocalGridConfiguration
import responsive.grid.spanWidth

/**
 * Fixes a 3:4 tile's height: the image height for [columns] grid columns plus the metadata area
 * below it, so tiles in one row line up whatever their titles.
 */
internal data class TileHeightModifier(
    val tileMetadataHeight: Dp,
    val columns: Int,
) : ModifierNodeElement<TileHeightNode>() {

    override fun create(): TileHeightNode = TileHeightNode(tileMetadataHeight, columns)

    /**
     * Copies the new values onto the existing node instead of creating a new one, so the node
     * survives recomposition.
     */
    override fun update(node: TileHeightNode) {
        node.tileMetadataHeight = tileMetadataHeight
        node.columns = columns
    }
}

internal class TileHeightNode(var tileMetadataHeight: Dp, var columns: Int) :
    Modifier.Node(),
    LayoutModifierNode,
    CompositionLocalConsumerModifierNode {

    override fun MeasureScope.measure(
        measurable: Measurable,
        constraints: Constraints,
    ): MeasureResult {
        // Read at measure time, so the height follows whichever grid configuration is in scope.
        val gridConfiguration = currentValueOf(LocalGridConfiguration)
        // The image height is the span width divided by the three-by-four ratio value.
        val imageHeight = spanWidth(columns, gridConfiguration) * (1 / AspectRatio.ThreeByFour.ratio)
        // For example, a 150dp image plus 40dp of metadata gives 190dp; that is rounded to pixels,
        // then clamped into the incoming height bounds.
        val height = constraints.constrainHeight((imageHeight + tileMetadataHeight).roundToPx())
        // Setting min and max height to the same value forces the child to that height; the width
        // bounds pass through unchanged.
        val placeable = measurable.measure(constraints.copy(minHeight = height, maxHeight = height))
        return layout(placeable.width, height) {
            placeable.place(0, 0)
        }
    }
}
