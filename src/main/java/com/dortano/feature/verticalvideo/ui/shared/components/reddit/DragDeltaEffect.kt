package com.dortano.feature.verticalvideo.ui.shared.components.reddit

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D

/**
 * Internal helper encapsulating the logic for a drag delta applied to the sheet.
 */
internal class DragDeltaEffect(
    private val currentHeightPx: Animatable<Float, AnimationVector1D>,
    private val delta: Float,
    private val maxHeightPx: Float,
) {
    suspend fun execute() {
        // Dragging up gives a negative delta, which grows the sheet. The height is kept between 0
        // and the container's max height.
        val target = (currentHeightPx.value - delta).coerceIn(0f, maxHeightPx)
        currentHeightPx.snapTo(target)
    }
}
