/*
 * Runs a press feedback on the shared Animatable: animate() shrinks it to the down factor,
 * suspends until triggerPress() is called, then restores it to the up factor.
 */
package com.galratec.ui.designsystem

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import com.newrelic.agent.android.instrumentation.Instrumented
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch

@Instrumented
internal class ScaleDownEffectAnimation(private val animatedScale: Animatable<Float, AnimationVector1D>) {
    /**
     * Completes at most once, so each instance drives one press; if triggerPress() runs before the
     * wait, scale-up follows scale-down at once.
     */
    private val pressSignal = CompletableDeferred<Unit>()

    private suspend fun scaleDown() {
        // coroutineScope waits for its launched child, so this returns only after the animation
        // ends or is cancelled.
        coroutineScope {
            launch {
                animatedScale.animateTo(ScaleDownEffectDefaults.scaleDownFactor, ScaleDownEffectDefaults.scaleSpec)
            }
        }
    }

    private suspend fun scaleUp() {
        coroutineScope {
            launch {
                animatedScale.animateTo(ScaleDownEffectDefaults.scaleUpFactor, ScaleDownEffectDefaults.scaleSpec)
            }
        }
    }

    suspend fun animate() {
            scaleDown()
            pressSignal.await() // Suspends until triggerPress() completes the signal
            scaleUp()
    }

    fun triggerPress() {
        pressSignal.complete(Unit)
    }
}
