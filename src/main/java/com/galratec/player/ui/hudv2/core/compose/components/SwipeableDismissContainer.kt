package com.galratec.player.ui.hudv2.core.compose.components

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.spring
import androidx.compose.animation.core.tween
import androidx.compose.foundation.gestures.Orientation
import androidx.compose.foundation.gestures.draggable
import androidx.compose.foundation.gestures.rememberDraggableState
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalDensity
import hud.HudAnimations
import kotlinx.coroutines.launch

/**
 * A swipe-to-dismiss container for HUD content.
 *
 * Wraps content with swipe-down gesture detection and an [AnimatedVisibility]
 * wrapper that handles enter/exit transitions.
 *
 * ## Responsibilities
 * - Manages [AnimatedVisibility] enter/exit using [HudAnimations.animationSpec]
 * - Detects vertical swipe-down gestures via [draggable]
 * - Fades the content out while it is dragged down
 * - Calls [onSwipeProgress] with 0.0–1.0 during drag (for parent sync)
 * - Calls [onSwipeActiveChanged] so parent can suppress its own drag
 * - Calls [onDismiss] when swipe exceeds [HudAnimations.controlHeight]
 * - Snaps back with spring if swipe is released before threshold
 *
 * @param isVisible Whether the content is currently visible
 * @param onDismiss Called when a swipe-down exceeds the dismiss threshold
 * @param onSwipeProgress Called with drag progress 0.0–1.0 (for parent to apply effects)
 * @param modifier Modifier applied to the outer container
 * @param onSwipeActiveChanged Called with true when drag starts, false when a released drag snaps back
 * @param content The content to wrap with swipe behavior
 */
@Composable
fun SwipeableDismissContainer(
    isVisible: Boolean,
    onDismiss: () -> Unit,
    onSwipeProgress: (Float) -> Unit,
    modifier: Modifier = Modifier,
    onSwipeActiveChanged: (Boolean) -> Unit = {},
    content: @Composable () -> Unit,
) {
    val density = LocalDensity.current
    val scope = rememberCoroutineScope()

    // Dismiss threshold: one control height of drag distance
    val dismissThresholdPx = with(density) { HudAnimations.controlHeight.toPx() }

    // Drag state
    val animatedOffset = remember { Animatable(0f) }
    // Stays 0 until the first measurement; a dismiss before that would animate to 0 and then call
    // onDismiss.
    val contentHeightPx = remember { mutableIntStateOf(0) }

    // Draggable state: follows the drag, never above the resting position
    val draggableState =
        rememberDraggableState { delta ->
            scope.launch {
                // An upward delta is applied only while the panel is already pulled down, so
                // dragging up from rest does nothing and the offset is clamped at 0, never above
                // the resting position.
                if (delta >= 0 || animatedOffset.value > 0) {
                    val newValue = (animatedOffset.value + delta).coerceAtLeast(0f)
                    animatedOffset.snapTo(newValue)
                }
            }
        }

    // Compute swipe progress: 0.0 → 1.0 as drag approaches threshold
    val swipeProgress = (animatedOffset.value / dismissThresholdPx).coerceIn(0f, 1f)

    // Alpha fade during swipe, derived from the progress
    val swipeAlpha = 1f - swipeProgress

    // Notify parent of swipe progress for scale/alpha effects
    LaunchedEffect(swipeProgress, onSwipeProgress) {
        // Re-keyed on the callback too, so a new lambda from the parent still receives the current
        // progress. Example: a 30px drag against a 60px threshold reports 0.5, and the fade alpha
        // is 0.5.
        onSwipeProgress(swipeProgress)
    }

    // Reset swipe offset and progress when panel becomes visible
    LaunchedEffect(isVisible) {
        // Only becoming visible resets the offset; after a dismiss the offset stays at the
        // slid-out height until the panel is shown again, which prevents a jump back to rest
        // during the exit transition.
        if (isVisible) {
            animatedOffset.snapTo(0f)
            onSwipeProgress(0f)
        }
    }

    // Modifier chain with size measurement, offset, and swipe gesture detection.
    val sizeMeasureModifier =
        Modifier.onSizeChanged { contentHeightPx.intValue = it.height }

    // graphicsLayer moves and fades the panel without relayout, so onSizeChanged keeps reporting
    // the unshifted height used as the slide-out target.
    val offsetModifier =
        sizeMeasureModifier.graphicsLayer {
            translationY = animatedOffset.value
            alpha = swipeAlpha
        }

    val panelSwipeModifier =
        offsetModifier.draggable(
            state = draggableState,
            orientation = Orientation.Vertical,
            onDragStarted = {
                onSwipeActiveChanged(true)
            },
            onDragStopped = {
                scope.launch {
                    // The threshold is checked against the released offset, not the fling
                    // velocity; a fast short flick below one control height still springs back.
                    if (animatedOffset.value >= dismissThresholdPx) {
                        // Slide the panel down by its measured height, then dismiss.
                        animatedOffset.animateTo(
                            targetValue = contentHeightPx.intValue.toFloat(),
                            animationSpec = tween(durationMillis = 200, easing = HudAnimations.enterEasing),
                        )
                        // onDismiss runs only after the slide-out animation finishes;
                        // onSwipeActiveChanged(false) is not sent on this path, so the parent sees
                        // the swipe end through isVisible changing instead.
                        onDismiss()
                    } else {
                        // Drag suppression is released before the spring starts, so the parent can
                        // take gestures again while the panel is still settling.
                        onSwipeActiveChanged(false)
                        // Spring back to the resting position.
                        animatedOffset.animateTo(
                            targetValue = 0f,
                            animationSpec = spring(
                                dampingRatio = 0.75f,
                                stiffness = 400f,
                            ),
                        )
                    }
                }
            },
        )

    // Enter and exit slide by a fixed 195px, independent of the measured content height.
    AnimatedVisibility(
        visible = isVisible,
        enter = slideInVertically(
            animationSpec = HudAnimations.animationSpec(),
            initialOffsetY = { 195 },
        ) + fadeIn(animationSpec = HudAnimations.animationSpec()),
        exit = slideOutVertically(
            animationSpec = HudAnimations.animationSpec(),
            targetOffsetY = { 195 },
        ) + fadeOut(animationSpec = HudAnimations.animationSpec()),
    ) {
        Box(
            modifier = modifier.fillMaxWidth(),
            contentAlignment = Alignment.BottomCenter,
        ) {
            // The swipe modifier is on the inner box only, so the outer full-width box does not
            // take the drag.
            Box(modifier = panelSwipeModifier) {
                content()
            }
        }
    }
}
