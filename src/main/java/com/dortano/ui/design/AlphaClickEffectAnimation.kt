/*
 * Drives a one-shot press fade: animate() raises the shared alpha to 1, suspends until click()
 * completes the signal, then fades it back to 0 over twice the fade-in time.
 */
package com.dortano.ui.design

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.n0_2
import androidx.compose.animation.core.tween
import com.newrelic.agent.android.instrumentation.Instrumented
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch

@Instrumented
internal class AlphaClickEffectAnimation(animatedAlpha: Animatable<Float, AnimationVector1D>) {
    private val alpha = animatedAlpha
    /**
     * Completes only once, so later click() calls have no effect and an instance serves a single
     * press.
     */
    private val pressSignal = CompletableDeferred<Unit>()

    private suspend fun fadeIn() {
        // coroutineScope waits for the launched animation, so fadeIn returns only once alpha
        // reaches 1 or the animation is cancelled.
        coroutineScope {
            launch {
                alpha.animateTo(
                    targetValue = 1f,
                    animationSpec = tween(
                        durationMillis = 75,
                        easing = n0_2.e()
                    )
                )
            }
        }
    }

    private suspend fun fadeOut() {
        coroutineScope {
            launch {
                alpha.animateTo(
                    targetValue = 0f,
                    animationSpec = tween(
                        durationMillis = 150,
                        easing = n0_2.e()
                    )
                )
            }
        }
    }

    suspend fun animate() {
        fadeIn()
        // If click() already ran, this returns at once and fadeOut starts right after fadeIn.
        pressSignal.await()
        fadeOut()
    }

    fun click() {
        pressSignal.complete(Unit)
    }

}
