/*
 * Scales a shared Animatable to a target over 120 ms, holds it there until onStateChange is
 * called, then returns it to 1 over another 120 ms; calling onStateChange early lets the scale-out
 * follow straight on.
 */
package com.dortano.ui.design

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.tween
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch

internal class ScaleHoverAnimation(
    private val animatedScale: Animatable<Float, AnimationVector1D>,
    private val targetScale: Float,
) {

    // completed once the hover ends, which lets the scale-out run
    private val scaleChannel = CompletableDeferred<Unit>()

    private suspend fun scaleIn() {
        // coroutineScope waits for the launched animateTo, so this returns once the animation
        // ends, or once another animateTo on the same Animatable interrupts it.
        coroutineScope {
            launch {
                animatedScale.animateTo(
                    targetValue = targetScale,
                    animationSpec = tween(
                        durationMillis = 120,
                        easing = LinearEasing,
                    )
                )
            }
        }
    }

    private suspend fun scaleOut() {
        coroutineScope {
            launch {
                animatedScale.animateTo(
                    targetValue = 1.0f,
                    animationSpec = tween(
                        durationMillis = 120,
                        easing = LinearEasing,
                    )
                )
            }
        }
    }

    suspend fun animate() {
        scaleIn()
        // Completing the deferred more than once has no further effect.
        scaleChannel.await()
        scaleOut()
    }

    fun onStateChange() {
        scaleChannel.complete(Unit)
    }
}
