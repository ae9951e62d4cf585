/*
 * Supplies Compose with a hover indication node that scales the content it draws.
 */
package com.dortano.ui.design

import androidx.compose.foundation.IndicationNodeFactory
import androidx.compose.foundation.interaction.InteractionSource
import androidx.compose.ui.node.DelegatableNode

/**
 * Hover indication that scales the content
 *
 * @param targetScale the scale reached when hovering
 */
class ScaleHoverEffect(
    private val targetScale: Float = 1.2f
) : IndicationNodeFactory {
    override fun create(interactionSource: InteractionSource): DelegatableNode {
        return ScaleHoverEffectNode(targetScale, interactionSource)
    }

    /**
     * Two factories with the same targetScale compare and hash equal, so Compose can keep the
     * existing node instead of creating a new one.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ScaleHoverEffect) return false
        return targetScale == other.targetScale
    }

    override fun hashCode(): Int = targetScale.hashCode()
}
