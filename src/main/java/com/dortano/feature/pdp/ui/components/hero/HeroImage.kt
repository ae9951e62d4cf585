/*
 * Shows the hero backdrop image with a scrim gradient over it and fades the two in and out
 * together through AnimatedVisibility. When asked, it also places a restart button in the centre.
 * The isVisible lambda is called during composition, so any state it reads recomposes HeroImage
 * and starts the matching fade.
 */
package com.dortano.feature.pdp.ui.components.hero

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp
import app.player.compose.RestartButton

import com.dortano.ui.core.compose.isPortrait
import com.dortano.ui.core.compose.elements.AssetImage

/**
 * Cross-fade wrapper for the hero backdrop image.
 */
@Composable
fun HeroImage(
    url: String?,
    isVisible: () -> Boolean,
    modifier: Modifier = Modifier,
    fadeInDurationMillis: Int = 200,
    fadeOutDurationMillis: Int = 500,
    showRestartButton: Boolean = false,
    onRestart: () -> Unit = {},
) {
    // Enter and exit each get their own tween duration, 200 ms in and 500 ms out by default, so
    // hiding is slower than showing.
    AnimatedVisibility(
        visible = isVisible(),
        modifier = modifier.testTag("pdp_hero_still_image"),
        enter =
            fadeIn(
                animationSpec = tween(durationMillis = fadeInDurationMillis),
            ),
        exit =
            fadeOut(
                animationSpec = tween(durationMillis = fadeOutDurationMillis),
            ),
    ) {
        // Full background image layer.
        AssetImage(
            url.orEmpty(),
            if (isPortrait) ContentScale.FillHeight else ContentScale.Crop,
        )

        // Scrim gradient.
        Gradient(
            PdpBackgroundImageGradient,
        )

        // Optional restart button centered over the image.
        if (showRestartButton) {
            // This full-size box centres the button over the image and gradient, and it is
            // composed only when showRestartButton is true.
            Box(
                modifier = Modifier.fillMaxSize(),
                contentAlignment = Alignment.Center,
            ) {
                // The fixed 40 dp box sets the bounds the restart button is drawn in.
                Box(modifier = Modifier.size(40.dp)) {
                    // onRestart is passed unchanged as the button's click handler.
                    RestartButton(
                        onClick = onRestart,
                    )
                }
            }
        }
    }
}
