package com.dortano.ui.core.compose.viewport

import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf

/**
 * Holds the viewport tracker area rules and the latest transition status info.
 */
public class ViewportTrackerState {
    /**
     * Each field is separate snapshot state, so a reader recomposes only when the value it reads
     * changes.
     */
    private val trackerAreaState = mutableStateOf(ViewportTrackerArea())
    /**
     * Width, height and area start at zero and isVisible at false until the first measurement is
     * written.
     */
    private val visibleWidthState = mutableFloatStateOf(0f)
    private val visibleHeightState = mutableFloatStateOf(0f)
    private val visibleAreaState = mutableFloatStateOf(0f)
    private val visibleState = mutableStateOf(false)

    /**
     * The target component is into the window area.
     */
    public val isVisible: Boolean
        get() = visibleState.value

    /**
     * The transformed layout rule applied to the target.
     */
    public val trackerArea: ViewportTrackerArea
        get() = trackerAreaState.value

    /**
     * Latest measurement of the target's width visible to the user.
     */
    public val visibleWidth: Float
        get() = visibleWidthState.floatValue

    /**
     * Latest measurement of the target's area visible to the user.
     */
    public val visibleArea: Float
        get() = visibleAreaState.floatValue

    /**
     * Latest measurement of the target's height visible to the user.
     */
    public val visibleHeight: Float
        get() = visibleHeightState.floatValue

    /**
     * Setters are internal so only this module writes the measurements while callers observe them
     * read-only.
     */
    internal fun setVisible(flag: Boolean) {
        visibleState.value = flag
    }

    internal fun setTrackerArea(trackerArea: ViewportTrackerArea) {
        trackerAreaState.value = trackerArea
    }

    internal fun setVisibleWidth(width: Float) {
        visibleWidthState.floatValue = width
    }

    /**
     * Area is stored on its own instead of being derived as width times height, so it holds
     * whatever value the caller passes.
     */
    internal fun setVisibleArea(area: Float) {
        visibleAreaState.floatValue = area
    }

    internal fun setVisibleHeight(height: Float) {
        visibleHeightState.floatValue = height
    }
}
