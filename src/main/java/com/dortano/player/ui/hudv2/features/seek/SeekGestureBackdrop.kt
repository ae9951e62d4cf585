/*
 * Turns taps on a full-screen layer into seek actions or plain single taps. The layer's measured
 * size lives in remembered state: onSizeChanged writes it and the tap handlers read it, so
 * resolveSeekZone uses the latest width. The pointerInput keys restart gesture detection whenever
 * showButtons, activeDirection or the zone width change, so the handlers never act on stale
 * values. Double taps seek only while the buttons are hidden. Once the buttons are shown, a single
 * tap in the active direction's zone keeps seeking, and every other tap counts as a single tap.
 */
package com.dortano.player.ui.hudv2.features.seek

import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.IntSize
import hud.state.HudAction

/**
 * Full-size background layer turning double taps on the side zones into seek gestures and other
 * taps into single taps. While seek buttons are shown, a tap in the zone of the active direction
 * keeps seeking.
 */
@Composable
fun SeekGestureBackdrop(
    onSingleTap: () -> Unit,
    onSeekGesture: (HudAction.Seek) -> Unit,
    showButtons: Boolean,
    activeDirection: SeekDirection?,
    modifier: Modifier = Modifier,
) {
    val canvasSize = remember { mutableStateOf(IntSize.Zero) }
    val density = LocalDensity.current
    // The zone width is converted to pixels once per density; for example, 190.dp at density 2
    // gives 380 px.
    val sideZoneWidthPx = remember(density) {
        with(density) {
            iconSize.toPx()
        }
    }

    Box(
        modifier = modifier
            .fillMaxSize()
            .onSizeChanged { canvasSize.setDragOffset(it) }
            .pointerInput(showButtons, activeDirection, sideZoneWidthPx) {
                detectTapGestures(
                    onDoubleTap = if (!showButtons) {
                        { offset ->
                            when (resolveSeekZone(offset, canvasSize.readDragOffset(), sideZoneWidthPx)) {
                                SeekZone.Left -> onSeekGesture(HudAction.Seek(direction = SeekDirection.Backward, source = SeekSource.Gesture))
                                SeekZone.Right -> onSeekGesture(HudAction.Seek(direction = SeekDirection.Forward, source = SeekSource.Gesture))
                                // Double taps in the centre zone are ignored.
                                SeekZone.Center -> Unit
                            }
                        }
                    } else {
                        // Passing null turns off double-tap detection while the buttons are shown,
                        // so onTap fires at once instead of waiting to see whether a second tap
                        // follows.
                        null
                    },
                    onTap = { offset ->
                        val zone = resolveSeekZone(offset, canvasSize.readDragOffset(), sideZoneWidthPx)
                        if (
                            showButtons &&
                            activeDirection != null &&
                            (
                                (activeDirection == SeekDirection.Backward && zone == SeekZone.Left) ||
                                    (activeDirection == SeekDirection.Forward && zone == SeekZone.Right)
                                )
                        ) {
                            onSeekGesture(HudAction.Seek(direction = activeDirection, source = SeekSource.Gesture))
                        } else {
                            onSingleTap()
                        }
                    },
                )
            },
    )
}

private fun MutableState<IntSize>.readDragOffset(): IntSize = value

private fun MutableState<IntSize>.setDragOffset(canvasSize: IntSize) {
    value = canvasSize
}

private fun resolveSeekZone(position: Offset, size: IntSize, sideZoneWidthPx: Float): SeekZone {
    val width = size.width
    // Until the first measurement arrives the width is zero, so every tap counts as centre and
    // nothing seeks.
    if (width == 0) return SeekZone.Center
    val rightBoundary = width - sideZoneWidthPx
    // Taps within sideZoneWidthPx of either edge seek; the rest is the centre zone.
    return when {
        position.x < sideZoneWidthPx -> SeekZone.Left
        // On a 1080 px wide layer with 380 px zones, x below 380 is Left and x above 700 is Right.
        // If the layer is narrower than two zones, the zones overlap and Left is checked first, so
        // it wins.
        position.x > rightBoundary -> SeekZone.Right
        else -> SeekZone.Center
    }
}
