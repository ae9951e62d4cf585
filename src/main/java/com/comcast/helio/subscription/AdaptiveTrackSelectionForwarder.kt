/*
 * Receives adaptive track selection info from Media3, turns it into an
 * AdaptiveTrackSelectionInfoEvent and publishes it through the EventSubscriptionManager. The last
 * published info is kept separately for video and for audio. A callback is dropped when its
 * selected index and track list match the last one for its type, so repeated identical selections
 * produce one event. Callbacks for any other track type are ignored.
 */
package com.comcast.helio.subscription

import androidx.media3.common.C
import androidx.media3.exoplayer.trackselection.AdaptiveTrackSelection

class AdaptiveTrackSelectionForwarder(
	private val eventSubscriptionManager: EventSubscriptionManager
) : AdaptiveTrackSelection.Listener {

	/**
	 * Last published info per track type, null until the first publish, so the first callback for
	 * each of video and audio always publishes.
	 */
	private var lastVideoInfo: AdaptiveTrackSelection.SelectionInfo? = null
	private var lastAudioInfo: AdaptiveTrackSelection.SelectionInfo? = null

	/**
	 * Only the selected index and the track index array are compared. A callback that differs only
	 * in bandwidth, buffer or reason fields therefore does not republish.
	 */
	private fun isSameInfo(
		info: AdaptiveTrackSelection.SelectionInfo,
		other: AdaptiveTrackSelection.SelectionInfo
	) = info.selectedTrackIndex == other.selectedTrackIndex && info.tracks.contentEquals(other.tracks)

	/**
	 * An unset capped index becomes null, and track indices become the bitrates of their formats.
	 * Excluded flags become the set of their positions, so [false, true, true] gives {1, 2}. A
	 * drop percentage of -1 becomes null.
	 */
	private fun AdaptiveTrackSelection.SelectionInfo.toEvent() = AdaptiveTrackSelectionInfoEvent(
		trackType = trackType,
		selectedTrackIndex = selectedTrackIndex,
		idealTrackIndex = idealTrackIndex,
		cappedTrackIndex = cappedTrackIndex.takeIf { it != C.INDEX_UNSET },
		bitrates = tracks.map {
			trackGroup.getFormat(it).bitrate
		},
		blocklistedTracks = excludedTracks.mapIndexedNotNull { index, blocked ->
			index.takeIf { blocked }
		}.toSet(),
		allocatableBandwidth = allocatableBandwidth,
		allocatedBandwidth = allocatedBandwidth,
		selectionReason = when (selectionReason) {
			C.SELECTION_REASON_INITIAL -> AdaptiveTrackSelectionInfoEvent.SelectionReason.Initial
			C.SELECTION_REASON_ADAPTIVE -> AdaptiveTrackSelectionInfoEvent.SelectionReason.Adaptive
			5 -> AdaptiveTrackSelectionInfoEvent.SelectionReason.BufferHealthPanic
			else -> AdaptiveTrackSelectionInfoEvent.SelectionReason.Other
		},
		bufferedDurationMs = bufferedDurationMs,
		measuredBandwidth = measuredBandwidth,
	    bandwidthFraction = controllerAllocatedFraction,
	    bufHealthTrendBitrateDropPercentage = bufHealthTrendBitrateDropPercentage.takeIf { it != -1f }
	)

	override fun onTrackSelectionInfo(info: AdaptiveTrackSelection.SelectionInfo) {
		when (info.trackType) {
			C.TRACK_TYPE_VIDEO -> {
				if (lastVideoInfo == null || !isSameInfo(lastVideoInfo!!, info)) {
					lastVideoInfo = info
					eventSubscriptionManager.publish(info.toEvent())
				}
			}
			C.TRACK_TYPE_AUDIO -> {
				if (lastAudioInfo == null || !isSameInfo(lastAudioInfo!!, info)) {
					lastAudioInfo = info
					eventSubscriptionManager.publish(info.toEvent())
				}
			}
		}
	}
}
