/*
 * Draws a full-screen dark layer behind the drawer. The layer fades in and out with visible and
 * reports taps through onClick. ChromecastFullDrawerBackground wraps the content in
 * AnimatedVisibility, and AnimatedBackgroundContent builds one Box whose modifier chain handles
 * both the tap and the gradient.
 */
package com.dortano.feature.chromecast.ui.controller.drawer.windowsizeclass.common

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color

@Composable
internal fun ChromecastFullDrawerBackground(visible: Boolean, onClick: () -> Unit) {
    // The content stays composed while it fades out, so the layer keeps catching taps until the
    // exit fade has finished.
    AnimatedVisibility(
        visible = visible,
        enter = fadeIn(),
        exit = fadeOut(),
    ) {
        AnimatedBackgroundContent(onClick)
    }
}

@Composable
private fun AnimatedVisibilityScope.AnimatedBackgroundContent(onClick: () -> Unit) {
    val modifier =
        Modifier
            .fillMaxSize()
            .clickable {
                InvokeClick(onClick)
            }
            // Background with gradient
            .background(
                Brush.verticalGradient(
                    0.0f to Color.Black.copy(alpha = 0.85f),
                    1.0f to Color.Black,
                ),
            )
    Box(modifier)
}

private fun InvokeClick(onClick: () -> Unit) {
    onClick()
}
