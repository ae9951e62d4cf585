/*
 * Covers its parent with a 40% black layer while visible is true. It fades in and out over 500 ms
 * using the shared easing curve.
 */
package com.dortano.feature.verticalvideo.ui.shared.components

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.semantics.clearAndSetSemantics

@Composable
fun PausedContentOverlay(
    visible: Boolean
) {
    // Enter and exit use identical specs, so showing and hiding take the same time.
    val enter = fadeIn(
        tween(
            durationMillis = 500,
            easing = easing
        )
    )
    val exit = fadeOut(
        tween(
            durationMillis = 500,
            easing = easing
        )
    )
    AnimatedVisibility(
        visible = visible,
        // The overlay is purely decorative, so it is hidden from accessibility services.
        modifier = Modifier.clearAndSetSemantics { },
        enter = enter,
        exit = exit,
    ) {
        // Alpha 0.4 over black darkens the paused frame while still letting it show through.
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(Color.Black.copy(alpha = 0.4f))
        )
    }
}
