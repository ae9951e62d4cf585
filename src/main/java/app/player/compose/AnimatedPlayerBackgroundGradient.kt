/*
 * Fades the player's HUD gradient in and out as `visible` changes. It wraps
 * PlayerBackgroundGradient in AnimatedVisibility, with separate tween durations for entering and
 * leaving.
 */
package app.player.compose

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.runtime.Composable

@Composable
internal fun AnimatedPlayerBackgroundGradient(
    visible: Boolean,
    fadeInDurationMillis: Int = 0,
    fadeOutDurationMillis: Int = 0,
) {
    // With both durations at their default of 0, the gradient appears and disappears at once, with
    // no visible fade.
    AnimatedVisibility(
        visible = visible,
        enter = fadeIn(
            animationSpec = tween(durationMillis = fadeInDurationMillis),
        ),
        exit = fadeOut(
            animationSpec = tween(durationMillis = fadeOutDurationMillis),
        ),
    ) {
        PlayerBackgroundGradient(
            gradient = PdpHudGradient,
        )
    }
}
