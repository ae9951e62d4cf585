/*
 * Supplies Compose enter and exit transitions and modifiers for animated content. fadeScaleIn and
 * fadeScaleOut pair a fade with a scale over one tween duration. The modifier helpers take a
 * lambda returning an AnimatedVisibilityScope and attach their transitions through the private
 * animateEnterExit adapter, so they only work inside content that has such a scope.
 * slideAndFadeInSequence staggers slideAndFadeEnterExit per item, and onCenterPositioned reports a
 * layout's center in window coordinates.
 */
package app.animation2

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.animation.EnterTransition
import androidx.compose.animation.ExitTransition
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.scaleIn
import androidx.compose.animation.scaleOut
import androidx.compose.animation.slideInHorizontally
import androidx.compose.animation.slideOutHorizontally
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.layout.boundsInWindow
import androidx.compose.ui.layout.onGloballyPositioned

fun fadeScaleIn(
    durationMillis: Int = 220,
    initialScale: Float = 0.92f
): EnterTransition = fadeIn(tween(durationMillis), initialAlpha = 0f) +
        scaleIn(tween(durationMillis), initialScale)

/**
 * initialScale here is the scale the content shrinks to while fading out, so the default mirrors
 * fadeScaleIn.
 */
fun fadeScaleOut(
    durationMillis: Int = 220,
    initialScale: Float = 0.92f
) = fadeOut(
    animationSpec = tween(durationMillis),
    targetAlpha = 0f
) + scaleOut(
    animationSpec = tween(durationMillis),
    targetScale = initialScale
)

/**
 * The enter fade waits delayMillis before starting, while the exit fade starts at once.
 */
@Composable
fun Modifier.fadeEnterExit(
    animatedVisibilityScope: () -> AnimatedVisibilityScope,
    durationMillis: Int = 400,
    delayMillis: Int = 400
): Modifier {
    return animatedVisibilityScope().animateEnterExit(
        modifier = this,
        enter = fadeIn(tween(durationMillis, delayMillis, LinearEasing), initialAlpha = 0f),
        exit = fadeOut(tween(durationMillis, easing = LinearEasing), targetAlpha = 0f)
    )
}

fun Modifier.onCenterPositioned(
    onCenterPositioned: (center: Offset) -> Unit
) = onGloballyPositioned {
    // Example: bounds left 10, right 110, top 20, bottom 60 give width 100, height 40 and center
    // (60, 40); the callback runs again on each new global positioning.
    it.boundsInWindow().let { bounds ->
        val width = bounds.right - bounds.left
        val height = bounds.bottom - bounds.top
        val centerX = bounds.left + width / 2f
        val centerY = bounds.top + height / 2f
        onCenterPositioned(Offset(centerX, centerY))
    }
}

/**
 * Content slides in from a full width to the right and leaves by a full width to the left, each
 * with a linear fade; only entering is delayed.
 */
@Composable
fun Modifier.slideAndFadeEnterExit(
    animatedVisibilityScope: () -> AnimatedVisibilityScope,
    durationMillis: Int = 400,
    delayMillis: Int = 400
) = animatedVisibilityScope().animateEnterExit(
    modifier = this,
    enter = fadeIn(
        animationSpec = tween(durationMillis, delayMillis, LinearEasing),
        initialAlpha = 0f
    ) + slideInHorizontally(
        animationSpec = tween(durationMillis, delayMillis, LinearEasing),
        initialOffsetX = { it }
    ),
    exit = fadeOut(
        animationSpec = tween(durationMillis, easing = LinearEasing),
        targetAlpha = 0f
    ) + slideOutHorizontally(
        animationSpec = tween(durationMillis, easing = LinearEasing),
        targetOffsetX = { -it }
    )
)

/**
 * Each item's delay adds index times durationMillis / count in integer division, so count must be
 * non-zero; with 400 ms and count 4, index 2 starts after 400 + 200 = 600 ms.
 */
@Composable
fun Modifier.slideAndFadeInSequence(
    index: Int,
    count: Int,
    animatedVisibilityScope: () -> AnimatedVisibilityScope,
    durationMillis: Int = 400,
    baseDelayMillis: Int = 400
): Modifier = slideAndFadeEnterExit(
    animatedVisibilityScope,
    durationMillis,
    baseDelayMillis + index * (durationMillis / count)
)

/**
 * [AnimatedVisibilityScope]'s Modifier.animateEnterExit called with the modifier as an argument,
 * the form this file's helpers use.
 */
private fun AnimatedVisibilityScope.animateEnterExit(
    modifier: Modifier,
    enter: EnterTransition,
    exit: ExitTransition,
): Modifier = modifier.animateEnterExit(enter = enter, exit = exit)
