/*
 * Draws a player surface filling a centered box, with caller content layered above it, and relays
 * lifecycle events to the caller. A remembered flag swallows the first start callback so only
 * later ones reach onStart, while stop callbacks go straight to onStop. onReportDisposed runs when
 * the player leaves composition.
 */
package com.dortano.ui.collections.player

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.dortano.player.ui.PlayerSurface
import com.dortano.ui.lifecycle.LifecycleEffect
import app.playback.FitMode
import app.playback.ViewIdProvider

@Composable
fun TilePlayer(
    playerSurfaceInfo: PlayerSurfaceInfo,
    onControllerReady: (ViewIdProvider) -> Unit,
    modifier: Modifier = Modifier,
    onSurfaceAttached: () -> Unit = {},
    onReportDisposed: () -> Unit = {},
    onStart: () -> Unit = {},
    onStop: () -> Unit = {},
    content: @Composable BoxScope.() -> Unit = {},
) {
    Box(
        modifier = modifier,
        contentAlignment = Alignment.Center,
    ) {
        PlayerSurface(
            id = playerSurfaceInfo,
            onController = onControllerReady,
            onDestroy = onSurfaceAttached,
            modifier = Modifier.fillMaxSize(),
            videoSizeMode = FitMode.FitHeight,
        )

        // Drawn after the surface, so the content sits on top of it.
        content()
    }
    LifecycleReportEffect(onStart, onStop, onReportDisposed)
}

@Composable
private fun LifecycleEffect(
    onStart: () -> Unit,
    onDispose: () -> Unit,
) {
    // Remembered outside the effect so the first-start flag survives recomposition.
    val reportedState = remember { mutableStateOf(false) }
    LifecycleEffect {
        var isReported by reportedState
        // The first start is only recorded; later starts are reported.
        setOnStart {
            // Example: start, stop, start calls onStart once, on the second start.
            if (!isReported) {
                isReported = true
            } else {
                onStart()
            }
        }
        // Stops are not gated by the flag.
        setOnStop {
            onDispose()
        }
    }
}

@Composable
private fun LifecycleReportEffect(
    onStart: () -> Unit,
    onStop: () -> Unit,
    onDispose: () -> Unit,
) {
    LifecycleEffect(onStart, onStop)
    // Keyed on Unit, so it is set up once on entering composition and disposed once on leaving it.
    DisposableEffect(Unit) {
        object : DisposableEffectResult {
            override fun dispose() {
                onDispose()
            }
        }
    }
}
