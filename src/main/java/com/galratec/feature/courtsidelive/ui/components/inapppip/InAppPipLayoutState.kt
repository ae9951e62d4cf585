/*
 * Works out where the floating player may be dragged inside its parent and where it settles on
 * release. applyDrag clamps each drag step. calculateSnapTarget turns the resting offset and
 * horizontal velocity into either a padded corner or a half-hidden side handle, taking sizes and
 * insets from InAppPipDimensions.
 */
package com.galratec.feature.courtsidelive.ui.components.inapppip

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.IntSize
import kotlin.math.roundToInt

internal data class InAppPipLayoutState(
    val parentSize: IntSize,
    val dimensions: InAppPipDimensions,
) {
    val paddings
        get() = dimensions.paddings

    val pipSize
        get() = dimensions.pipSize

    /**
     * X may run from fully off the left edge to fully off the right edge, while Y stays between
     * the top and bottom paddings. For example, with a parent 1000 wide and a pip 400 wide, x is
     * clamped to -400..1000.
     */
    fun applyDrag(currentOffset: IntOffset, dragAmount: Offset): IntOffset {
        val newX = (currentOffset.x + dragAmount.x).roundToInt()
            .coerceIn(-pipSize.width, parentSize.width)
        val newY = (currentOffset.y + dragAmount.y).roundToInt()
            .coerceIn(paddings.top, parentSize.height - pipSize.height - paddings.bottom)
        return IntOffset(newX, newY)
    }

    fun calculateSnapTarget(
        currentOffset: IntOffset,
        velocity: Float,
        previousState: PipPosition,
    ): InAppPipSnapTarget {
        // A velocity beyond 1000 in either direction counts as a fling. Y goes to the top or
        // bottom row depending on which half of the parent holds the pip's centre.
        val isFlingLeft = velocity < -1000
        val isFlingRight = velocity > 1000
        val isLeftInSafeZone = currentOffset.x < 0
        val isRightInSafeZone = currentOffset.x + pipSize.width > parentSize.width
        val finalY =
            if (currentOffset.y + pipSize.height / 2 < parentSize.height / 2) {
                paddings.top
            } else {
                parentSize.height - pipSize.height - paddings.bottom
            }

        // A fling past the edge, or more than half the pip outside, docks it as a side handle
        if (isFlingLeft && isLeftInSafeZone) {
            return InAppPipSnapTarget(
                IntOffset(-pipSize.width / 2, finalY),
                PipPosition.HandleLeft,
            )
        }
        if (isFlingRight && isRightInSafeZone) {
            return InAppPipSnapTarget(
                IntOffset(parentSize.width - pipSize.width / 2, finalY),
                PipPosition.HandleRight,
            )
        }
        // Without a fling, half the pip off-screen is the threshold. With a parent 1000 wide and a
        // pip 400 wide, x below -200 docks left at -200, and x above 800 docks right at 800.
        if (currentOffset.x < -pipSize.width / 2) {
            return InAppPipSnapTarget(
                IntOffset(-pipSize.width / 2, finalY),
                PipPosition.HandleLeft,
            )
        }
        if (currentOffset.x > parentSize.width - pipSize.width / 2) {
            return InAppPipSnapTarget(
                IntOffset(parentSize.width - pipSize.width / 2, finalY),
                PipPosition.HandleRight,
            )
        }

        // Otherwise the pip's centre, compared with the parent's midpoint, picks a side. For
        // example, x 250 with a pip 400 wide gives a centre of 450, which is below 500, so it goes
        // left.
        val finalX =
            if (currentOffset.x + pipSize.width / 2 < parentSize.width / 2) {
                paddings.left
            } else {
                parentSize.width - pipSize.width - paddings.right
            }

        // A regular snap is labelled with the side the pip actually snaps to.
        return InAppPipSnapTarget(
            IntOffset(finalX, finalY),
            if (finalX == paddings.left) PipPosition.RegularLeft else PipPosition.RegularRight,
        )
    }

    companion object
}
