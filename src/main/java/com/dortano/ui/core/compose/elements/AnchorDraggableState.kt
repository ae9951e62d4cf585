/*
 * Tracks a one-dimensional offset that drags move and that settles on one of two anchors: expanded
 * at the animatable's lower bound and closed at its upper bound. updateAnchors sets those bounds
 * and may reset the offset to the closed anchor. dragTo moves the offset by drag deltas, and
 * onDragStopped either flings or tweens to an anchor. currentAnchor and targetAnchor are backed by
 * Compose state, so readers recompose when the target changes at the start of a move and when the
 * current anchor changes at its end. The suspending methods switch to the main dispatcher before
 * touching the shared Animatable.
 */
package com.dortano.ui.core.compose.elements

import androidx.compose.animation.SplineBasedFloatDecayAnimationSpec
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.DecayAnimationSpec
import androidx.compose.animation.core.calculateTargetValue
import androidx.compose.animation.core.generateDecayAnimationSpec
import androidx.compose.animation.core.tween
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.unit.Density
import kotlin.math.abs
import kotlin.time.Duration
import kotlin.time.Duration.Companion.milliseconds
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext

internal typealias Offset = Float

/**
 * A state corresponding to a certain anchor.
 */
sealed interface AnchorState {
    /**
     * The "None" state, meaning that when animated to, the offset will not be modified.
     */
    data object None : AnchorState

    /**
     * The "Closed" state.
     *
     * @param isSwipe Whether the state was reached by a swipe.
     */
    data class Closed(val isSwipe: Boolean = false) : AnchorState

    /**
     * The "Expanded" state.
     */
    data object Expanded : AnchorState

    /**
     * Convenient method to check if [this] state is [AnchorState.Closed].
     *
     * @return True if [this] is [AnchorState.Closed].
     */
    val isClosed: Boolean
        get() = this is Closed
}

class AnchorDraggableState(
    density: Density,
    initialOffset: Offset = 0f,
    private val animationDuration: Duration = 100.milliseconds,
    private val initialState: AnchorState = AnchorState.None,
) {
    /**
     * updateAnchors may swap in a new instance, so every access goes through this property rather
     * than a kept reference.
     */
    private var animatable: Animatable<Offset, AnimationVector1D> = Animatable(initialOffset)

    /**
     * With no upper bound set, the closed anchor falls back to 0.
     */
    private val closedOffset: Offset
        get() = animatable.upperBound ?: 0f

    private val expandedOffset: Offset
        get() = animatable.lowerBound ?: 0f

    private val currentState = mutableStateOf(initialState)
    private val targetState = mutableStateOf(initialState)

    val currentAnchor: AnchorState by currentState
    val targetAnchor: AnchorState by targetState

    private val decaySpec: DecayAnimationSpec<Offset> =
        SplineBasedFloatDecayAnimationSpec(density).generateDecayAnimationSpec()

    private fun anchorOffset(anchor: AnchorState): Float = when (anchor) {
        AnchorState.None -> animatable.value
        AnchorState.Expanded -> expandedOffset
        is AnchorState.Closed -> closedOffset
    }

    /**
     * The target offset is read before stopping, so a None anchor tweens to the current value and
     * leaves the offset where it is.
     */
    suspend fun animateTo(anchor: AnchorState) = withContext(Dispatchers.Main) {
        val newOffset = anchorOffset(anchor)
        animatable.stop()

        targetState.value = anchor

        animatable.animateTo(
            targetValue = newOffset,
            animationSpec = tween(animationDuration.inWholeMilliseconds.toInt())
        )

        // Reached only when the tween finishes; a cancelled animation leaves currentAnchor at its
        // previous value while targetAnchor already shows the new one.
        currentState.value = anchor
    }

    suspend fun dragTo(offset: Offset) = withContext(Dispatchers.Main) {
        if (animatable.isRunning) {
            animatable.stop()
        }

        // The offset argument is a delta added to the current value, and snapTo keeps the result
        // within the animatable's bounds.
        animatable.snapTo(animatable.value + offset)
    }

    fun getOffset(isPreview: Boolean = false): Offset {
        if (isPreview) return 1f

        return animatable.value
    }

    fun progress(isPreview: Boolean = false): Float {
        if (isPreview) return 1f

        // Example: with a closed offset of 400 and an offset of 100, progress is 1 - 0.25 = 0.75;
        // an offset of 0 gives 1 and an offset of 400 gives 0.
        return (1f - (getOffset() / abs(closedOffset))).coerceIn(0f, 1f)
    }

    fun isRunning(): Boolean {
        return animatable.isRunning
    }

    suspend fun onDragStopped(velocity: Float) = withContext(Dispatchers.Main) {
        val decayOffset = decaySpec.calculateTargetValue(
            initialValue = animatable.value,
            initialVelocity = velocity
        )

        // Example: with a closed offset of 1000 the threshold is 300, so releasing at 200 picks
        // the expanded offset and the Expanded state, and releasing at 500 picks Closed.
        val thresholdOffset = closedOffset * 0.3f

        val isClosing = animatable.value < thresholdOffset

        val targetOffset = if (isClosing) expandedOffset else closedOffset

        // Flings only when the natural decay would pass the chosen anchor in its direction,
        // letting the bound stop the motion there; otherwise it tweens to that anchor.
        val shouldBeFlinged = (decayOffset > targetOffset && !isClosing) ||
            (decayOffset < targetOffset && isClosing)

        val targetState = if (isClosing) AnchorState.Expanded else AnchorState.Closed(true)

        if (shouldBeFlinged) {
            animatable.animateDecay(velocity, decaySpec)
            currentState.value = targetState
            this@AnchorDraggableState.targetState.value = targetState
        } else {
            animateTo(targetState)
        }
    }

    fun updateAnchors(anchors: Map<AnchorState, Offset>) {
        val newExpandedOffset = anchors[AnchorState.Expanded]
        // Data class equality means only a Closed(false) key matches here, and a missing key
        // yields null, which never equals the current Float offset.
        val newClosedOffset = anchors[AnchorState.Closed(false)]

        // if no changes return
        if (newExpandedOffset == expandedOffset && newClosedOffset == closedOffset) {
            return
        }

        // While an expanding move is current or pending, the offset is kept and only the bounds
        // change.
        val hasExpandingAnimation =
            currentAnchor is AnchorState.Expanded || targetAnchor is AnchorState.Expanded

        if (!hasExpandingAnimation) {
            // runBlocking blocks the calling thread until the running animation has stopped,
            // before that instance is replaced.
            runBlocking {
                animatable.stop()
            }

            animatable = Animatable(
                initialValue = newClosedOffset ?: 0f
            )
        }

        // A null value from a missing map key is passed on as that bound.
        animatable.updateBounds(
            lowerBound = newExpandedOffset,
            upperBound = newClosedOffset
        )
    }

    companion object
}
