/*
 * Holds shared HUD animation values: a cubic Bézier easing, a 60 dp control height, and a generic
 * 400 ms tween that uses that easing.
 */
package hud

import androidx.compose.animation.core.CubicBezierEasing
import androidx.compose.animation.core.tween
import androidx.compose.ui.unit.dp

import com.newrelic.agent.android.instrumentation.Instrumented

@Instrumented
object HudAnimations {
    // General Animation Constants
    val enterEasing = CubicBezierEasing(0.57f, 0.22f, 0.47f, 1f)
    val controlHeight = 60.dp

    fun <T> animationSpec() = tween<T>(
        durationMillis = 400,
        delayMillis = 0,
        easing = enterEasing,
    )
}
