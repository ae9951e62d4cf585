/*
 * Immutable snapshot of one adaptive selection as published by AdaptiveTrackSelectionForwarder.
 * Bitrates are listed in the order of the selection's tracks, and the nullable fields hold values
 * that were unset.
 */
package com.comcast.helio.subscription

import androidx.media3.common.C

data class AdaptiveTrackSelectionInfoEvent(
	val trackType: @C.TrackType Int,
	val selectedTrackIndex: Int,
	val idealTrackIndex: Int,
	val cappedTrackIndex: Int?, // Null when not capped.
	val bitrates: List<Int>,
	val blocklistedTracks: Set<Int>,
	val allocatableBandwidth: Long,
	val allocatedBandwidth: Long,
	val selectionReason: SelectionReason,
	val bufferedDurationMs: Int,
	val measuredBandwidth: Long,
	val bandwidthFraction: Float,
	val bufHealthTrendBitrateDropPercentage: Float?, // Null when not set.
) : Event() {
	/**
	 * Media3 integer reasons without their own entry here all map to Other.
	 */
	enum class SelectionReason {
		Initial,
		Adaptive,
		BufferHealthPanic,
		Other
	}
}
