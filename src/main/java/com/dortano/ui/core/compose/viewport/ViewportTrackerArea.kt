package com.dortano.ui.core.compose.viewport

import androidx.compose.ui.geometry.Rect

/**
 * Helper to perform operations with a viewport visibility tracker area.
 */
public class ViewportTrackerArea(
    /**
     * The width margin to be computed from the left side of the tracking area.
     */
    private val deltaLeft: Float = 0f,
    /**
     * The height margin to be computed from the top side of the tracking area.
     */
    private val deltaTop: Float = 0f,
    /**
     * The width margin to be computed from the right side of the tracking area.
     */
    private val deltaRight: Float = 0f,
    /**
     * The height margin to be computed from the bottom side of the tracking area.
     */
    private val deltaBottom: Float = 0f
) {

    /**
     * Adds new margins to the current area.
     */
    @Suppress("unused")
    public fun inset(
        deltaLeft: Float = 0f,
        deltaTop: Float = 0f,
        deltaRight: Float = 0f,
        deltaBottom: Float = 0f
    ): ViewportTrackerArea = ViewportTrackerArea(
        deltaLeft = this.deltaLeft + deltaLeft,
        deltaTop = this.deltaTop + deltaTop,
        deltaRight = this.deltaRight + deltaRight,
        deltaBottom = this.deltaBottom + deltaBottom
    )

    /**
     * Transformer of the original layout bounds when performing visibility check.
     */
    public val transform: (Rect) -> Rect = { baseRect ->
        Rect(
            baseRect.left + deltaLeft,
            baseRect.top + deltaTop,
            baseRect.right - deltaRight,
            baseRect.bottom - deltaBottom
        )
    }

    /**
     * Equality is by the four margins only, so two areas with the same insets compare equal even
     * though each carries its own transform lambda.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false
        other as ViewportTrackerArea
        return deltaLeft == other.deltaLeft &&
            deltaTop == other.deltaTop &&
            deltaRight == other.deltaRight &&
            deltaBottom == other.deltaBottom
    }

    /**
     * Combines the same four margins that equals compares, keeping equal areas in the same hash
     * bucket.
     */
    override fun hashCode(): Int {
        var result = deltaLeft.hashCode()
        result = 31 * result + deltaTop.hashCode()
        result = 31 * result + deltaRight.hashCode()
        result = 31 * result + deltaBottom.hashCode()
        return result
    }

    /**
     * Lists only the margins; the transform is derived from them and adds nothing to print.
     */
    override fun toString(): String =
        "ViewportTrackerArea(deltaLeft=$deltaLeft, deltaTop=$deltaTop, deltaRight=$deltaRight, deltaBottom=$deltaBottom)"
}
