package com.dortano.ui.design

import androidx.compose.animation.core.Animatable
import androidx.compose.foundation.IndicationNodeFactory
import androidx.compose.foundation.interaction.FocusInteraction
import androidx.compose.foundation.interaction.HoverInteraction
import androidx.compose.foundation.interaction.InteractionSource
import androidx.compose.foundation.interaction.PressInteraction
import androidx.compose.ui.Modifier
import androidx.compose.ui.node.DelegatableNode
import kotlinx.coroutines.launch

/**
 * A click indication that draws nothing itself: it fades an alpha from 0 to 1 while the content is
 * pressed, hovered or focused (and back to 0 after) and hands every value to [onAlphaChange], so
 * the caller can fade its own layer in (the genre tile's focused image).
 */
class AlphaIndication(private val onAlphaChange: (Float) -> Unit) : IndicationNodeFactory {

    override fun create(interactionSource: InteractionSource): DelegatableNode =
        AlphaIndicationNode(interactionSource, onAlphaChange)

    override fun equals(other: Any?): Boolean = other is AlphaIndication && other.onAlphaChange === onAlphaChange

    override fun hashCode(): Int = onAlphaChange.hashCode()
}

private class AlphaIndicationNode(
    private val interactionSource: InteractionSource,
    private val onAlphaChange: (Float) -> Unit,
) : Modifier.Node() {

    private var pressCount = 0
    private var hoverCount = 0
    private var focusCount = 0
    private val alpha = Animatable(0f)

    override fun onAttach() {
        coroutineScope.launch {
            interactionSource.interactions.collect { interaction ->
                when (interaction) {
                    is PressInteraction.Press -> pressCount++
                    is PressInteraction.Release -> pressCount--
                    is PressInteraction.Cancel -> pressCount--
                    is HoverInteraction.Enter -> hoverCount++
                    is HoverInteraction.Exit -> hoverCount--
                    is FocusInteraction.Focus -> focusCount++
                    is FocusInteraction.Unfocus -> focusCount--
                }
                val target = if (pressCount > 0 || hoverCount > 0 || focusCount > 0) 1f else 0f
                launch { alpha.animateTo(target) { onAlphaChange(value) } }
            }
        }
    }
}
