package com.sky.core.player.sdk.data

/**
 * A snapshot of the decisions taken by an adaptive track selection.
 *
 * @property trackType an int signifying the type of track.
 * @property selectedTrackIndex the index of the track selected for this renderer.
 * @property idealTrackIndex the ideal track index chosen by the adaptive track selection.
 * @property cappedTrackIndex the index which the ideal track was capped to - null if no capping occurred.
 * @property bitrates the bitrates of tracks for this track type.
 * @property blocklistedTracks the indices of tracks that were blocklisted for this track type.
 * @property allocatableBandwidth the bandwidth available for allocation.
 * @property allocatedBandwidth the bandwidth allocated to this track type.
 * @property selectionReason the reason for this track selection.
 * @property bufferedDurationMs the buffered duration at this point in time.
 * @property measuredBandwidth the measured bandwidth estimate.
 * @property bandwidthFraction the fraction of bandwidth used by this track type.
 * @property bufHealthTrendBitrateDropPercentage the bitrate drop percentage from the buffer health trend, if any.
 */
public data class AdaptiveTrackSelectionInfo(
    public val trackType: Int,
    public val selectedTrackIndex: Int,
    public val idealTrackIndex: Int,
    public val cappedTrackIndex: Int?,
    public val bitrates: List<Int>,
    public val blocklistedTracks: Set<Int>,
    public val allocatableBandwidth: Long,
    public val allocatedBandwidth: Long,
    public val selectionReason: AdaptiveTrackSelectionReason,
    public val bufferedDurationMs: Int,
    public val measuredBandwidth: Long,
    public val bandwidthFraction: Float,
    public val bufHealthTrendBitrateDropPercentage: Float?,
)
