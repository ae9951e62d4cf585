/*
 * Draws a full-screen black scrim that fades to 0.7 opacity while visible and back to zero when
 * hidden, and passes taps on it to onTap. A remembered Animatable holds the base opacity, driven
 * by a LaunchedEffect keyed on visibility and the swipe flag. During a swipe dismissal the drawn
 * opacity is also scaled down by swipeProgress; once hidden, it snaps to zero and
 * onSwipeDismissHandled is called.
 */
package com.galratec.player.ui.hudv2.core.compose.components

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import hud.HudAnimations

/**
 * Semi-transparent black overlay behind the HUD content.
 * Fades in/out when the HUD is shown/hidden. Tapping invokes [onTap].
 */
@Composable
fun HudOverlay(
    isVisible: Boolean,
    isSwipeDismissing: Boolean,
    swipeProgress: Float,
    modifier: Modifier = Modifier,
    onTap: () -> Unit,
    onSwipeDismissHandled: () -> Unit = {},
) {
    val baseAlpha = remember { Animatable(0f) }

    // Keying on both flags restarts the effect whenever either changes, which cancels any running
    // animation; visibility is checked first.
    LaunchedEffect(isVisible, isSwipeDismissing) {
        if (isVisible) {
            baseAlpha.animateTo(0.7f, tween(100, easing = HudAnimations.enterEasing))
        } else if (isSwipeDismissing) {
            // Instant opacity for swipe dismiss
            baseAlpha.snapTo(0f)
            // Called only after the snap, so the opacity is already zero when the callback runs.
            onSwipeDismissHandled()
        } else {
            baseAlpha.animateTo(0f, tween(100, easing = HudAnimations.enterEasing))
        }
    }

    // During swipe: fade out as progress increases
    val effectiveAlpha = if (isSwipeDismissing && swipeProgress > 0f) {
        (baseAlpha.value * (1f - swipeProgress))
    } else {
        baseAlpha.value
    }

    // Don't render when fully transparent
    if (effectiveAlpha > 0f) {
        // The null indication suppresses any ripple, so a tap anywhere on the full-size scrim only
        // calls onTap.
        Spacer(
            modifier = modifier
                .fillMaxSize()
                .background(Color.Black.copy(alpha = effectiveAlpha))
                .clickable(
                    interactionSource = remember { MutableInteractionSource() },
                    indication = null,
                    onClick = onTap,
                ),
        )
    }
}
