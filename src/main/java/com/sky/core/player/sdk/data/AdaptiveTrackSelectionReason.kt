package com.sky.core.player.sdk.data

/**
 * The reason for an adaptive track selection.
 */
public enum class AdaptiveTrackSelectionReason {
    /** An initial selection, prior to any adaptive reselections. */
    Initial,
    /** An adaptive reselection. */
    Adaptive,

    /** A panic track selection caused by buffer health. */
    BufferHealthPanic,
    /** Any other reason. */
    Other,
}
