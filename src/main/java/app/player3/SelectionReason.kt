package app.player3

/**
 * Track selection reason.
 */
enum class SelectionReason {
    /**
     * Reason reported for the first selection of a track.
     */
    Initial,
    Adaptive,
    BufferHealthPanic,
    Other
}
