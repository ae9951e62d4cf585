/*
 * Holds a read-only record of one adaptive track selection, with no logic.
 */
package app.player3

/**
 * cappedTrackIndex and bufHealthTrendBitrateDropPercentage are nullable, so either may be absent.
 */
data class AdaptiveTrackSelectionInfo(
    val trackType: Int,

    val selectedTrackIndex: Int,
    val idealTrackIndex: Int,
    val cappedTrackIndex: Int?,
    val bitrates: List<Int>,
    val blocklistedTracks: Set<Int>,
    val allocatableBandwidth: Long,
    val allocatedBandwidth: Long,
    val selectionReason: SelectionReason,
    val bufferedDurationMs: Int,
    val measuredBandwidth: Long,
    val bandwidthFraction: Float,
    val bufHealthTrendBitrateDropPercentage: Float?,
)
