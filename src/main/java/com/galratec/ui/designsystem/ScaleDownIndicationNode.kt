/*
 * Scales drawn content around its center using one shared Animatable driven by press interactions.
 * Each Press gets a ScaleDownEffectAnimation stored under that Press, and Release and Cancel find
 * it through the press they carry and call triggerPress on it.
 */
package com.galratec.ui.designsystem

import androidx.compose.animation.core.Animatable
import androidx.compose.foundation.interaction.InteractionSource
import androidx.compose.foundation.interaction.PressInteraction
import androidx.compose.runtime.mutableStateMapOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.drawscope.ContentDrawScope
import androidx.compose.ui.node.DrawModifierNode
import com.newrelic.agent.android.instrumentation.Instrumented
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Indication node that scale down the content of modifier, simulating a surface press and
 * releasing animation. Where a container seems to be pressed in and released on its own
 * when user interacts with it.
 */
@Instrumented
internal class ScaleDownIndicationNode(
    private val interactionSource: InteractionSource
) : Modifier.Node(), DrawModifierNode {

    private val pressStates = mutableStateMapOf<PressInteraction.Press, ScaleDownEffectAnimation>()
    /**
     * Starts at 1f, meaning unscaled, and every ScaleDownEffectAnimation created here receives
     * this same instance.
     */
    private val scaleAnimation = Animatable(1f)

    private fun cancelAnimation(interaction: PressInteraction.Press) {
        val existingPressState = pressStates[interaction]
        existingPressState?.triggerPress()
    }

    /**
     * Calls triggerPress on earlier presses still in the map before the new one is added.
     */
    private fun animateToPressed(scope: CoroutineScope, interaction: PressInteraction.Press) {
        pressStates.forEach { (_, value) ->
            value.triggerPress()
        }
        val pressAnimation = ScaleDownEffectAnimation(scaleAnimation)
        pressStates[interaction] = pressAnimation
        scope.launch {
            try {
                pressAnimation.animate()
            } finally {
                pressStates.remove(interaction)
            }
        }
    }

    override fun onAttach() {
        // The node's coroutineScope is cancelled on detach, which ends this collection.
        coroutineScope.launch {
            interactionSource.interactions.collect { interaction ->
                when (interaction) {
                    is PressInteraction.Press -> animateToPressed(this, interaction)
                    is PressInteraction.Release -> cancelAnimation(interaction.press)
                    is PressInteraction.Cancel -> cancelAnimation(interaction.press)
                }
            }
        }
    }

    /**
     * The save and restore undo the scale once drawContent returns, and the size is reset so later
     * drawing sees the original size.
     */
    override fun ContentDrawScope.draw() {
        val scale = scaleAnimation.value
        val pivot = center
        val canvas = drawContext
        val canvasSize = canvas.size
        canvas.canvas.save()
        try {
            canvas.transform.scale(scale, scale, pivot)
            drawContent()
        } finally {
            canvas.canvas.restore()
            canvas.size = canvasSize
        }
    }
}
