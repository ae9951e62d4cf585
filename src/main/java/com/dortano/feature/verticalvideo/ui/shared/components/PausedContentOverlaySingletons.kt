/*
 * Holds one shared composable lambda that, when run inside an AnimatedVisibility scope, fills its
 * whole area with a 40% black scrim and centres a resume/pause button on it. Because the lambda
 * lives in an object, every caller gets the same instance.
 */
package com.dortano.feature.verticalvideo.ui.shared.components

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import ui.resumepause.ResumePauseButton
import uikit.gridColumns

internal object PausedContentOverlaySingletons {
    // Paused content overlay lambda
    val pausedContentOverlay: @Composable AnimatedVisibilityScope.() -> Unit = {
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(Color.Black.copy(alpha = 0.4f)),
        ) {
            // The button receives no playback state from callers: isPlaying is false,
            // isPreviewMuted is false and collection is null. It is sized to four grid columns and
            // kept square by aspectRatio(1f).
            ResumePauseButton(
                modifier = Modifier
                    .align(Alignment.Center)
                    .gridColumns(4)
                    .aspectRatio(1f),
                isPlaying = false,
                isPreviewMuted = false,
                collection = null,
            )
        }
    }
}
