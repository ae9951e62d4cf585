/*
 * Stacks the drawer's full top section and its mini drawer in one box of compactHeight and
 * cross-fades between them as the drawer is dragged. Both children fill the box and read the same
 * draggingProgress and maxOffset. Each applies its own graphics-layer transform, so as progress
 * rises one is shown more and the other less. The mini drawer is declared second, so it draws on
 * top of the top section.
 */
package com.dortano.feature.chromecast.ui.controller.drawer.windowsizeclass.compact

import androidx.compose.animation.core.l0_2
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.GraphicsLayerScope
import androidx.compose.ui.graphics.graphicsLayer
import com.dortano.feature.chromecast.ui.controller.drawer.ChromecastDrawerEvent
import com.dortano.feature.chromecast.ui.controller.drawer.ChromecastDrawerState
import com.dortano.feature.chromecast.ui.controller.drawer.compactHeight
import com.dortano.feature.chromecast.ui.controller.drawer.windowsizeclass.common.TopSection
import com.dortano.feature.chromecast.ui.controller.drawer.windowsizeclass.common.miniDrawer

@Composable
internal fun CompactChromecastDrawerTopSection(
    state: ChromecastDrawerState,
    draggingProgress: () -> Float,
    maxOffset: Float,
    onEvent: (ChromecastDrawerEvent) -> Unit,
    collapseDrawer: () -> Unit,
) {
    Box(
        modifier = Modifier.height(compactHeight),
        contentAlignment = Alignment.TopStart,
    ) {
        TopSection(
            state = state,
            onEvent = onEvent,
            collapseDrawer = collapseDrawer,
            modifier =
            Modifier
                .fillMaxSize()
                .graphicsLayer {
                    // draggingProgress is a lambda read inside the layer block. When it reads
                    // Compose state, a change reruns only this block rather than recomposing
                    // TopSection.
                    ExpandGraphicsLayer(draggingProgress, maxOffset)
                },
        )

        miniDrawer(
            state = state,
            onEvent = onEvent,
            modifier =
            Modifier
                .fillMaxSize()
                .graphicsLayer {
                    CollapseGraphicsLayer(draggingProgress, maxOffset)
                },
            draggingProgress = draggingProgress,
        )
    }
}

// Fades in and moves up into place as the drawer is dragged open.
private fun GraphicsLayerScope.ExpandGraphicsLayer(
    draggingProgress: () -> Float,
    maxOffset: Float,
) {
    alpha = l0_2.m().a(draggingProgress())
    // Progress is clamped before scaling. At 0.25 with maxOffset 200, the section sits 150 below
    // its place. At 1 or above it sits at 0, and below 0 it stays at the full maxOffset.
    translationY = (1f - draggingProgress()).coerceIn(0f, 1f) * maxOffset
}

// Fades out and moves up out of place as the drawer is dragged open.
private fun GraphicsLayerScope.CollapseGraphicsLayer(
    draggingProgress: () -> Float,
    maxOffset: Float,
) {
    alpha = l0_2.m().a(1f - draggingProgress())
    // No clamp is applied on this side, and the minus sign shifts the mini drawer upward by the
    // scaled amount.
    translationY = -(l0_2.q().a(draggingProgress()) * maxOffset)
}
