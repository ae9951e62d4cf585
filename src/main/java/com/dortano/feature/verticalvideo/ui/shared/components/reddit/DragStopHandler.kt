package com.dortano.feature.verticalvideo.ui.shared.components.reddit

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Fraction of the distance from the starting height to the max height the sheet must pass before
 * it expands fully.
 */
private const val ExpandThresholdFraction = 0.3f
/**
 * How far in px below the starting height the sheet must be pulled before release dismisses it.
 */
private const val CloseThresholdPx = 80f

internal class DragStopHandler(
    private val scope: CoroutineScope,
    private val currentHeightPx: Animatable<Float, AnimationVector1D>,
    private val initialHeightPx: Float,
    private val maxHeightPx: Float,
    private val onDismiss: () -> Unit,
) {
    /**
     * Release velocity is not used; only the height at release decides the result.
     */
    fun onDragStopped(velocity: Float) {
        scope.launch {
            SnapSheetEffect(
                currentHeightPx = currentHeightPx,
                initialHeightPx = initialHeightPx,
                maxHeightPx = maxHeightPx,
                expandThresholdFraction = ExpandThresholdFraction,
                closeThresholdPx = CloseThresholdPx,
                onDismiss = onDismiss
            ).execute()
        }
    }

    /**
     * Sheet snapping behaviour after drag ends.
     */
    class SnapSheetEffect(
        private val currentHeightPx: Animatable<Float, AnimationVector1D>,
        private val initialHeightPx: Float,
        private val maxHeightPx: Float,
        private val expandThresholdFraction: Float,
        private val closeThresholdPx: Float,
        private val onDismiss: () -> Unit,
    ) {
        /**
         * Snaps the sheet to its maximum or initial height, or closes it, after
         * a drag gesture ends. If the sheet is pulled more than [closeThresholdPx]
         * below its initial height it is dismissed.
         */
        suspend fun execute() {
            val current = currentHeightPx.value
            // E.g. initial 1400, max 2400: threshold = 1400 + 1000 * 0.3 = 1700.
            val threshold =
                initialHeightPx + (maxHeightPx - initialHeightPx) * expandThresholdFraction
            when {
                // Checked first, so when the max height is below the starting height the threshold
                // is also below it and any release expands.
                current >= threshold -> currentHeightPx.animateTo(maxHeightPx)

                // Below initial level then treat as close
                current <= initialHeightPx - closeThresholdPx -> onDismiss()

                else -> currentHeightPx.animateTo(initialHeightPx)
            }
        }
    }
}
