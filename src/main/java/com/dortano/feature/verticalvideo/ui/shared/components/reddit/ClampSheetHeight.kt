/*
 * Raises an animated sheet height to a floor: when no animation is running, it snaps the value up
 * to initialHeightPx and leaves larger heights unchanged.
 */
package com.dortano.feature.verticalvideo.ui.shared.components.reddit

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D

/**
 * Clamps height to a minimum level if it's too low.
 */
internal class ClampSheetHeight(
    private val currentHeightPx: Animatable<Float, AnimationVector1D>,
    private val initialHeightPx: Float,
) {
    suspend fun execute() {
        if (!currentHeightPx.isRunning) {
            currentHeightPx.snapTo(currentHeightPx.value.coerceAtLeast(initialHeightPx))
        }
    }
}
