/*
 * Element for ShowcaseSpacingNode: create builds a node from spacing and visibleCount, update
 * writes both into the existing node, and equals lets Compose skip the update when neither value
 * changed.
 */
package com.dortano.ui.collections.rails

import androidx.compose.ui.node.ModifierNodeElement
import androidx.compose.ui.unit.Dp

class ShowcaseSpacingElement(private val spacing: Dp, private val visibleCount: Int) :
    ModifierNodeElement<ShowcaseSpacingNode>() {

    override fun create(): ShowcaseSpacingNode = ShowcaseSpacingNode(
        spacing = spacing, visibleCount = visibleCount,
    )

    override fun update(node: ShowcaseSpacingNode) {
        node.setVisibleCount(visibleCount)
        node.setSpacing(spacing)
    }

    override fun equals(other: Any?): Boolean =
        other is ShowcaseSpacingElement && visibleCount == other.visibleCount && spacing == other.spacing

    /**
     * Hashing only visibleCount still agrees with equals, since equal elements share it.
     */
    override fun hashCode(): Int = visibleCount.hashCode()
}
