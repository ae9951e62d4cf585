package com.dortano.ui.core.compose.viewport

/**
 * Holder for measures of a target component into the viewport visibility area.
 * @property visibleWidth Latest measurement of the target's width visible to the user
 * @property visibleHeight Latest measurement of the target's height visible to the user
 * @property visibleArea Latest measurement of the target's area visible to the user
 */
public data class VisibilityMeasures(
    public val visibleWidth: Float,
    public val visibleHeight: Float,
    public val visibleArea: Float
)
