/*
 * Listens to an InteractionSource and draws its content scaled about the center by one Animatable.
 * Each hover Enter gets its own ScaleHoverAnimation, stored in a map keyed by that Enter. The
 * matching Exit releases that animation's hold, and the animation removes its own entry once it
 * ends.
 */
package com.dortano.ui.design

import androidx.compose.animation.core.Animatable
import androidx.compose.foundation.interaction.HoverInteraction
import androidx.compose.foundation.interaction.InteractionSource
import androidx.compose.runtime.mutableStateMapOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.drawscope.ContentDrawScope
import androidx.compose.ui.graphics.drawscope.scale
import androidx.compose.ui.node.DrawModifierNode
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class ScaleHoverEffectNode(
    private val targetScale: Float,
    private val interactionSource: InteractionSource,
) : Modifier.Node(), DrawModifierNode {
    private val interactions = mutableStateMapOf<HoverInteraction.Enter, ScaleHoverAnimation>()
    private val animatedScale = Animatable(1f)

    // stop running scale animation if this interaction is cancelled
    private fun cancelHoverScale(interaction: HoverInteraction.Enter) {
        interactions[interaction]?.onStateChange()
    }

    private fun startHoverScale(scope: CoroutineScope, interaction: HoverInteraction.Enter) {
        // Stop only the other animation
        interactions.entries.forEach {
            it.value.onStateChange()
        }

        val scaleAnimation = ScaleHoverAnimation(animatedScale, targetScale)
        interactions[interaction] = scaleAnimation

        // The finally block removes the entry even if the coroutine is cancelled, so the map keeps
        // no finished animations.
        scope.launch {
            try {
                scaleAnimation.animate()
            } finally {
                interactions.remove(interaction)
            }
        }
    }

    override fun onAttach() {
        coroutineScope.launch {
            interactionSource.interactions.collect { interaction ->
                when (interaction) {
                    is HoverInteraction.Enter -> startHoverScale(this, interaction)
                    is HoverInteraction.Exit -> cancelHoverScale(interaction.enter)
                }
            }
        }
    }

    override fun ContentDrawScope.draw() {
        // Reading the Animatable here makes each frame redraw. With a targetScale of 1.2, a 100 px
        // box draws at 120 px, 10 px past each edge, and its layout does not change.
        val scale = animatedScale.value
        scale(
            scaleX = scale,
            scaleY = scale,
            pivot = center,
        ) {
            this@draw.drawContent()
        }
    }
}
