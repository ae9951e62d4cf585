/*
 * Element for SixteenByNineWidthNode: create builds a node from the fractional visible count,
 * update writes a new count into the existing node, and equals lets Compose skip the update when
 * the count has not changed.
 */
package com.dortano.ui.collections.rails

import androidx.compose.ui.node.ModifierNodeElement

class SixteenByNineWidthElement(
    private val visibleTileSixteenByNineCount: Float,
) : ModifierNodeElement<SixteenByNineWidthNode>() {

    override fun create(): SixteenByNineWidthNode = SixteenByNineWidthNode(
        visibleTileSixteenByNineCount = visibleTileSixteenByNineCount,
    )

    override fun update(node: SixteenByNineWidthNode) {
        node.setVisibleTileSixteenByNineCount(visibleTileSixteenByNineCount)
    }

    override fun equals(other: Any?): Boolean = other is SixteenByNineWidthElement &&
        visibleTileSixteenByNineCount == other.visibleTileSixteenByNineCount

    override fun hashCode(): Int = visibleTileSixteenByNineCount.hashCode()
}
