/*
 * Sizing tokens for the disclaimer layout. Only Expanded gets larger values, while Small, Normal
 * and Compact share the same dimensions.
 */
package com.dortano.ui.playbackcomponents.addisclaimer

import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

public enum class DisclaimerSize {

    Small,

    Normal,

    /** The disclaimer's sizing up to the expanded window width, and at it. */
    Compact,

    Expanded;

    /**
     * Each getter chooses between two values. For example, Compact gives a paddingStart of 16.dp,
     * while Expanded gives 24.dp.
     */
    public val paddingStart: Dp get() = if (this == Expanded) 24.dp else 16.dp
    public val paddingTop: Dp get() = if (this == Expanded) 16.dp else 12.dp
    public val paddingEnd: Dp get() = if (this == Expanded) 24.dp else 16.dp
    public val paddingBottom: Dp get() = if (this == Expanded) 16.dp else 12.dp
    public val spacing: Dp get() = if (this == Expanded) 12.dp else 8.dp
    public val countDownWidth: Dp get() = if (this == Expanded) 56.dp else 44.dp
    public val smallCountDownWidth: Dp get() = if (this == Expanded) 44.dp else 36.dp
    public val progressHeight: Dp get() = if (this == Expanded) 3.dp else 2.dp
}
