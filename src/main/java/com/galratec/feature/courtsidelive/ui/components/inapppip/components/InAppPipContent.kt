/*
 * Renders an in-app picture-in-picture overlay made of a draggable, tappable player box and a side
 * handle that the box collapses into. A 0–1 animation progress follows whether the gesture state's
 * position is a handle. It slides the handle in from the parent's edge and the player out by its
 * own width, and reaching 1 sends one OnHide per collapse. A drag starting from a handle restores
 * the regular position and sends OnShow; drags move the box through the gesture state's offset,
 * and release snaps to a target computed from offset, horizontal velocity and position. Taps on a
 * handle snap back to the nearest edge, and other taps report PipTapped.
 */
package com.galratec.feature.courtsidelive.ui.components.inapppip.components

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.gestures.detectDragGestures
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.systemGestureExclusion
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.input.pointer.util.VelocityTracker
import androidx.compose.ui.unit.dp
import androidx.compose.ui.zIndex
import com.galratec.feature.courtsidelive.ui.components.inapppip.InAppPipModel
import com.galratec.feature.courtsidelive.ui.components.inapppip.PipPosition
import com.galratec.feature.courtsidelive.ui.components.inapppip.isHandle
import com.galratec.feature.courtsidelive.ui.components.inapppip.isLeft
import com.galratec.feature.courtsidelive.ui.PlayerUiEvent
import com.dortano.player.ui.ViewId
import com.dortano.ui.core.compose.AspectRatio
import logging.Logger

internal val PipWidth = 190.dp
/**
 * Height is the width divided by the ratio, so the box keeps that aspect whatever width is set.
 */
internal val PipHeight = PipWidth / AspectRatio.SixteenByNine.ratio

@Suppress("LongMethod", "ModifierMissing")
@Composable
internal fun InAppPipContent(
    viewId: ViewId,
    gestureState: InAppPipGestureState,
    model: InAppPipModel,
    onEvent: (PlayerUiEvent) -> Unit,
    modifier: Modifier = Modifier,
) {
    val isHandle = gestureState.currentPosition.isHandle()

    // Progress is 1 when collapsed into a handle and 0 when regular; a position change
    // mid-animation reverses it from its current value.
    val positionAnimProgress = animateFloatAsState(
        targetValue = if (isHandle) 1f else 0f,
        animationSpec = tween(durationMillis = 250),
        label = "InAppPipContentPositionAnimation",
    )

    // Guards OnHide so it is sent once each time progress reaches 1, and re-arms whenever progress
    // falls below 1.
    val hasHideEventBeenSent = remember { mutableStateOf(false) }
    // The effect below is launched once, so it reads onEvent through this holder to call the
    // latest lambda rather than the first one captured.
    val currentOnEvent = rememberUpdatedState(onEvent)
    // Keyed on Unit, the collector starts once and runs while this composable stays in
    // composition; snapshotFlow emits whenever the progress value changes.
    LaunchedEffect(Unit) {
        snapshotFlow { positionAnimProgress.value }
            .collect { progress ->
                if (progress == 1f && !hasHideEventBeenSent.value) {
                    currentOnEvent.value(PlayerUiEvent.SurfaceEvent.OnHide(viewId))
                    hasHideEventBeenSent.value = true
                } else if (progress < 1f) {
                    hasHideEventBeenSent.value = false
                }
            }
    }

    Box(
        modifier = modifier,
        contentAlignment = Alignment.TopStart,
    ) {
        InAppPipHandle(
            gestureState.currentPosition.isLeft(),
            modifier = Modifier
                .zIndex(0f)
                .graphicsLayer {
                    translationX = when {
                        // On the left the handle starts fully off-screen at progress 0 and reaches
                        // x = 0 at 1; with a 40px handle, progress 0.5 gives -20px.
                        gestureState.currentPosition.isLeft() -> -getHandleWidth().toPx() * (1 - positionAnimProgress.value)
                        else -> {
                            // On the right it starts at the parent's right edge and moves left by
                            // the handle width times progress, ending flush with that edge at 1.
                            gestureState.currentLayoutState.parentSize.width.toFloat() -
                                getHandleWidth().toPx() * positionAnimProgress.value
                        }
                    }
                    // The handle shares the box's vertical offset so it collapses at the height
                    // where the box was.
                    translationY = gestureState.offsetAnimatable.value.y.toFloat()
                },
        )

        Box(
            modifier = Modifier
                .size(width = PipWidth, height = PipHeight)
                .graphicsLayer {
                    // Offsets are read inside graphicsLayer, so drag and snap animations redraw
                    // the layer without recomposing.
                    translationX = gestureState.offsetAnimatable.value.x.toFloat()
                    translationY = gestureState.offsetAnimatable.value.y.toFloat()
                }
                .systemGestureExclusion()
                .pipDragModifier(gestureState) {
                    // Runs only when a drag starts from a handle, after the position has switched
                    // back to regular.
                    onEvent(PlayerUiEvent.SurfaceEvent.OnShow(viewId))
                }
                .pipTapModifier {
                    // A tap while collapsed re-expands the box; a tap on the expanded box is
                    // forwarded as a tap on the PiP.
                    if (gestureState.currentPosition.isHandle()) {
                        gestureState.snapToNearestEdge()
                        onEvent(PlayerUiEvent.SurfaceEvent.OnShow(viewId))
                    } else {
                        onEvent(PlayerUiEvent.PipTapped)
                    }
                },
            contentAlignment = Alignment.Center,
        ) {
            // Slides the player out by its own width while the PiP collapses into a handle
            val playerModifier = Modifier
                .zIndex(1f)
                .graphicsLayer {
                    // For example, with a 400px box on the right side, progress 0.5 shifts the
                    // player 200px right; on the left the sign flips.
                    translationX = positionAnimProgress.value * gestureState.currentLayoutState.pipSize.width.toFloat() *
                        if (gestureState.currentPosition.isLeft()) -1 else 1
                }
            InAppPipPlayer(
                viewId = viewId,
                onEvent = onEvent,
                model = model,
                modifier = playerModifier,
            )
        }
    }
}

/**
 * Moves the box by writing offsets straight into the gesture state during the drag, then hands off
 * to an animated snap on release.
 */
@Suppress("GESTURES")
private fun Modifier.pipDragModifier(
    gestureState: InAppPipGestureState,
    onDragStart: () -> Unit,
) = this.pointerInput(Unit) {
    // pointerInput(Unit) never restarts, so the tracker and accumulated position persist across
    // drags and are reset at each drag start.
    val velocityTracker = VelocityTracker()
    // The velocity tracker takes positions rather than deltas, so deltas are summed from zero;
    // only the velocity is used, so the origin does not matter.
    var trackedPosition = Offset.Zero
    detectDragGestures(onDragStart = {
        velocityTracker.resetTracking()
        trackedPosition = Offset.Zero
        when (gestureState.currentPosition) {
            // Leaving a handle position drives the progress back toward 0, which re-expands the
            // box before it is dragged.
            PipPosition.HandleLeft -> {
                gestureState.updatePosition(PipPosition.RegularLeft)
                onDragStart()
            }
            PipPosition.HandleRight -> {
                gestureState.updatePosition(PipPosition.RegularRight)
                onDragStart()
            }
            else -> Logger.d(null) { "CSL PiP Content: Drag started from ${gestureState.currentPosition}" }
        }
    }, onDragEnd = {
        val velocityX = velocityTracker.calculateVelocity().x
        gestureState.animateToSnapTarget(
            gestureState.currentLayoutState.calculateSnapTarget(
                gestureState.offsetAnimatable.value,
                velocityX,
                gestureState.currentPosition,
            ),
        )
    }, onDragCancel = {
        velocityTracker.resetTracking()
    }, onDrag = { change, dragAmount ->
        change.consume()
        trackedPosition += dragAmount
        velocityTracker.addPosition(change.uptimeMillis, trackedPosition)
        gestureState.snapOffset(
            gestureState.currentLayoutState.applyDrag(gestureState.offsetAnimatable.value, dragAmount),
        )
    })
}

/**
 * Tap detection sits in its own pointerInput so it runs alongside drag detection on the same box.
 */
@Suppress("GESTURES")
private fun Modifier.pipTapModifier(
    onTap: () -> Unit,
) = this.pointerInput(Unit) {
    detectTapGestures(onTap = { onTap() })
}
