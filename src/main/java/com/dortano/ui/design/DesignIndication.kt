/*
 * Supplies the default click indication as a factory that makes one draw node per interaction
 * source. Each node counts press and hover interactions from its source. After the content is
 * drawn, it lays black over it at 0.2 alpha while pressed, or 0.1 while only hovered.
 */
package com.dortano.ui.design

import androidx.compose.foundation.IndicationNodeFactory
import androidx.compose.foundation.interaction.HoverInteraction
import androidx.compose.foundation.interaction.InteractionSource
import androidx.compose.foundation.interaction.PressInteraction
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.ContentDrawScope
import androidx.compose.ui.node.DelegatableNode
import androidx.compose.ui.node.DrawModifierNode
import androidx.compose.ui.node.invalidateDraw
import kotlinx.coroutines.launch

/**
 * The design system's default click indication: the content is dimmed while it is pressed or hovered.
 */
class DesignIndication : IndicationNodeFactory {

    override fun create(interactionSource: InteractionSource): DelegatableNode =
        DesignIndicationNode(interactionSource)

    /**
     * The factory holds no state, so all instances compare equal and share one hash.
     */
    override fun equals(other: Any?): Boolean = other is DesignIndication

    override fun hashCode(): Int = DesignIndication::class.hashCode()
}

private class DesignIndicationNode(
    private val interactionSource: InteractionSource,
) : Modifier.Node(), DrawModifierNode {

    /**
     * These are counts, not flags: two presses followed by one release leave 1, so the content
     * stays dimmed.
     */
    private var pressCount = 0
    private var hoverCount = 0

    override fun onAttach() {
        // Collection runs in the node's coroutine scope, which ends when the node detaches.
        coroutineScope.launch {
            interactionSource.interactions.collect { interaction ->
                when (interaction) {
                    is PressInteraction.Press -> pressCount++
                    is PressInteraction.Release -> pressCount--
                    is PressInteraction.Cancel -> pressCount--
                    is HoverInteraction.Enter -> hoverCount++
                    is HoverInteraction.Exit -> hoverCount--
                }
                // The counts change outside drawing, so each interaction requests a redraw to show
                // the new dim level.
                invalidateDraw()
            }
        }
    }

    override fun ContentDrawScope.draw() {
        drawContent()
        // Press outranks hover: content that is both pressed and hovered gets 0.2, not 0.1 or the
        // sum of the two.
        val alpha = when {
            pressCount > 0 -> PRESSED_ALPHA
            hoverCount > 0 -> HOVERED_ALPHA
            else -> 0f
        }
        if (alpha > 0f) {
            drawRect(color = Color.Black, alpha = alpha)
        }
    }

    private companion object {
        const val PRESSED_ALPHA = 0.2f
        const val HOVERED_ALPHA = 0.1f
    }
}
