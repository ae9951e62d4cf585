/*
 * Keeps the position of a draggable picture-in-picture overlay. An Animatable holds its pixel
 * offset, while Compose state holds the current layout and the edge position it is docked to.
 * Snapping asks the layout state for a target, reports the target offset and position through the
 * callbacks, then animates there. Direct offset snaps and position updates skip the animation.
 * initializeIfNeeded places the first offset once the parent has a size. All work is launched in
 * the supplied coroutine scope, so it stops when that scope is cancelled.
 */
package com.galratec.feature.courtsidelive.ui.components.inapppip.components

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.VectorConverter
import androidx.compose.animation.core.tween
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.IntSize
import com.galratec.feature.courtsidelive.ui.components.inapppip.InAppPipLayoutState
import com.galratec.feature.courtsidelive.ui.components.inapppip.InAppPipSnapTarget
import com.galratec.feature.courtsidelive.ui.components.inapppip.PipPosition
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class InAppPipGestureState(
    private val coroutineScope: CoroutineScope,
    initialLayoutState: InAppPipLayoutState,
    initialOffset: IntOffset,
    initialPosition: PipPosition,
    private val onPipOffsetChange: (IntOffset) -> Unit,
    private val onPipPositionChange: (PipPosition) -> Unit
) {
    /**
     * Animated offset in pixels. It starts at initialOffset, which may be negative until
     * initializeIfNeeded places it.
     */
    val offsetAnimatable = Animatable(initialOffset, IntOffset.VectorConverter)
    /**
     * Set synchronously, before the launched placement runs, so a repeated call in the same frame
     * does not launch it again.
     */
    private var offsetInitialized = false

    private val layoutState = mutableStateOf(initialLayoutState)
    private val position = mutableStateOf(initialPosition)

    val currentLayoutState: InAppPipLayoutState
        get() = layoutState.value
    val currentPosition: PipPosition
        get() = position.value

    private fun setLayoutState(newLayoutState: InAppPipLayoutState) {
        layoutState.value = newLayoutState
    }

    private fun setPositionState(newPosition: PipPosition) {
        position.value = newPosition
    }

    fun snapToNearestEdge() {
        // Passing velocity 0 snaps from rest, so only the current offset and the previous position
        // are given to the target calculation.
        val snapTarget = currentLayoutState.calculateSnapTarget(
            currentOffset = offsetAnimatable.value,
            velocity = 0f,
            previousState = currentPosition
        )
        animateToSnapTarget(snapTarget)
    }

    fun animateToSnapTarget(target: InAppPipSnapTarget) {
        // The callbacks receive the final offset and position before the 250 ms tween starts, so
        // listeners see the destination at once rather than each animation frame.
        coroutineScope.launch {
            onPipOffsetChange(target.offset)
            setPositionState(target.position)
            onPipPositionChange(target.position)
            offsetAnimatable.animateTo(target.offset, tween(SNAP_DURATION))
        }
    }

    // Places the PiP at the bottom-end corner of the parent once its size is known.
    fun initializeIfNeeded(parentSize: IntSize, initialPipOffset: IntOffset) {
        // Runs only once, after the parent has been measured; a negative initial x or y is what
        // signals that no offset has been placed yet.
        if (!offsetInitialized && parentSize != IntSize.Zero && (initialPipOffset.x < 0 || initialPipOffset.y < 0)) {
            coroutineScope.launch {
                val pipSize = currentLayoutState.pipSize
                val paddings = currentLayoutState.paddings
                // Example: a 1080x1920 parent, a 300x200 PiP and paddings of right 16 and bottom
                // 32 give the offset (764, 1688).
                val initialOffset = IntOffset(
                    x = parentSize.width - pipSize.width - paddings.right,
                    y = parentSize.height - pipSize.height - paddings.bottom
                )
                offsetAnimatable.snapTo(initialOffset)
                onPipOffsetChange(initialOffset)
            }
            offsetInitialized = true
        }
    }

    /**
     * Jumps to the new offset without animating and without calling onPipOffsetChange.
     */
    fun snapOffset(newOffset: IntOffset) {
        coroutineScope.launch {
            offsetAnimatable.snapTo(newOffset)
        }
    }

    fun updateLayoutState(newLayoutState: InAppPipLayoutState) {
        setLayoutState(newLayoutState)
    }

    /**
     * Unlike animateToSnapTarget, this changes only the recorded position and leaves the offset
     * where it is.
     */
    fun updatePosition(newPosition: PipPosition) {
        setPositionState(newPosition)
        onPipPositionChange(newPosition)
    }

    companion object {
        private const val SNAP_DURATION = 250
    }
}
