/*
 * Turns press and hover interactions from an InteractionSource into one shared alpha value, which
 * is reported to a callback on every draw. onAttach collects the interactions. Each Press or hover
 * Enter gets its own AlphaClickEffectAnimation, stored in a state map under that interaction.
 * Release, Cancel and Exit look up the entry and call click() on it. Every animation drives the
 * same alphaAnimation, and each animation's coroutine removes its own map entry when animate()
 * ends.
 */
package com.dortano.ui.design

import androidx.compose.animation.core.Animatable
import androidx.compose.foundation.interaction.HoverInteraction
import androidx.compose.foundation.interaction.InteractionSource
import androidx.compose.foundation.interaction.PressInteraction
import androidx.compose.runtime.mutableStateMapOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.drawscope.ContentDrawScope
import androidx.compose.ui.node.DrawModifierNode
import com.newrelic.agent.android.instrumentation.Instrumented
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

@Instrumented
internal class AlphaClickEffectNode(
    private val onAlphaChanged: (Float) -> Unit,
    private val interactionSource: InteractionSource,
) : Modifier.Node(), DrawModifierNode {
    /**
     * Keyed by the Press instance, because Release and Cancel carry that same instance in their
     * press field.
     */
    private val pressedAnimations = mutableStateMapOf<PressInteraction.Press, AlphaClickEffectAnimation>()

    private val hoveredAnimations = mutableStateMapOf<HoverInteraction.Enter, AlphaClickEffectAnimation>()

    /**
     * One Animatable starting at 0 is shared by every press and hover animation, so whichever
     * animation is running sets the reported alpha.
     */
    private val alphaAnimation = Animatable(initialValue = 0F)

    private fun cancelHoverAnimation(interaction: HoverInteraction.Enter) {
        // If the animation has already finished and removed itself, the lookup gives null and
        // nothing happens.
        hoveredAnimations[interaction]?.click()
    }

    private fun startHoverAnimation(coroutineScope: CoroutineScope, interaction: HoverInteraction.Enter) {
        // Presses take priority: a hover Enter is ignored while any press animation is still in
        // the map.
        if (pressedAnimations.isNotEmpty()) {
            return
        }

        hoveredAnimations.forEach { (_, animation) ->
            animation.click()
        }

        val animation = AlphaClickEffectAnimation(alphaAnimation)
        hoveredAnimations[interaction] = animation

        // The scope passed in is the collector's scope from onAttach, so the animation ends when
        // the node's scope is cancelled, and finally still removes the entry.
        coroutineScope.launch {
            try {
                animation.animate()
            } finally {
                hoveredAnimations.remove(interaction)
            }
        }
    }

    private fun cancelPressAnimation(interaction: PressInteraction.Press) {
        pressedAnimations[interaction]?.click()
    }

    private fun startPressAnimation(coroutineScope: CoroutineScope, interaction: PressInteraction.Press) {
        // A new press first calls click() on every running press and hover animation, and only
        // then starts its own.
        pressedAnimations.forEach { (_, animation) ->
            animation.click()
        }

        hoveredAnimations.forEach { (_, animation) ->
            animation.click()
        }

        val animation = AlphaClickEffectAnimation(alphaAnimation)
        pressedAnimations[interaction] = animation

        coroutineScope.launch {
            try {
                animation.animate()
            } finally {
                pressedAnimations.remove(interaction)
            }
        }
    }

    override fun onAttach() {
        // When the effect is attached to the modifiers node, launch a coroutine to observe the
        // interactions emitted by the provided InteractionSource
        coroutineScope.launch {
            // collect suspends for as long as the node's coroutineScope is active, which ends when
            // the node is detached.
            interactionSource.interactions.collect { interaction ->
                when (interaction) {
                    is PressInteraction.Press -> {
                        // Start an animation for the given touch target
                        startPressAnimation(this, interaction)
                    }

                    is PressInteraction.Release -> {
                        // Stop the animation for the given touch target
                        cancelPressAnimation(interaction.press)
                    }

                    is PressInteraction.Cancel -> {
                        // Stop the animation for the given touch target
                        cancelPressAnimation(interaction.press)
                    }

                    is HoverInteraction.Enter -> {
                        // Start an animation for the hover touch target
                        startHoverAnimation(this, interaction)
                    }

                    is HoverInteraction.Exit -> {
                        // Stop the animation for the given touch target
                        cancelHoverAnimation(interaction.enter)
                    }
                }
            }
        }
    }

    override fun ContentDrawScope.draw() {
        // Draw the actual content into the draw layer
        drawContent()

        // Animatable.value is snapshot state, so reading it here redraws the node as the alpha
        // changes, and the callback gets each new frame's value.
        onAlphaChanged(alphaAnimation.value)
    }
}
