/*
 * Tracks which audio tracks the capping selector marks eligible or supported, and which audio
 * track is actually playing, and answers the base TrackManager hooks from that state. On each
 * tracks change it copies the selector's eligibility map and decodes the playing track's position
 * from its track support value. Both fields are set before super.onTracksChanged is called. Until
 * the first change the map is null, so no track counts as excluded or ineligible.
 */
package com.comcast.helio.track

import androidx.media3.common.C
import androidx.media3.common.TrackGroup
import androidx.media3.common.Tracks
import androidx.media3.exoplayer.analytics.AnalyticsListener
import com.comcast.helio.api.player.trackselection.AudioCappingSelectionTypeUtil
import com.comcast.helio.api.player.trackselection.AudioTrackEligibility
import com.comcast.helio.api.player.trackselection.HelioTrackSelector

class CappingTrackManager(
    internal val trackInfoContainer: TrackInfoContainer,
    internal val trackSelector: HelioTrackSelector
) : TrackManager(trackInfoContainer) {

    /**
     * Track decoded as selected on the last tracks change; null when none could be decoded.
     */
    internal var selectedTrackData: TrackData? = null
    /**
     * Per-group eligibility arrays indexed by track index; null until the first tracks change.
     */
    internal var eligibilities: Map<TrackGroup, Array<AudioTrackEligibility>>? = null

    override fun isEligibilityUnset(): Boolean {
        return eligibilities == null
    }

    override fun isTrackIneligible(data: TrackData): Boolean {
        val localEligibilities = eligibilities

        if(localEligibilities != null) {
            val group = data.group
            val idx = data.trackIndex

            // With a map present, a non-audio group throws IllegalStateException; with no map, the
            // method returns false before reaching this check.
            check(group.type == C.TRACK_TYPE_AUDIO) {
                "this helper can only be used with audio track groups"
            }

            val eligibilities = localEligibilities[group]
            val eligibility = eligibilities?.getOrNull(idx)

            if(eligibility != null) {
                // A track with no entry in the map, or past the end of its array, counts as
                // eligible.
                return eligibility.isEligible == false
            }
        }

        return false
    }

    override fun onTrackChanged(type: TrackType, info: TrackInfo) {
        // The changed audio track becomes the default only when it matches the track decoded as
        // selected.
        if(info is AudioTrack && info.trackData == selectedTrackData) {
            trackInfoContainer.defaultAudioTrack = info
        }
    }

    override fun isTrackExcluded(group: Tracks.Group, index: Int): Boolean {
        val localEligibilities = eligibilities

        if(localEligibilities != null) {
            // An audio track is excluded unless it has an eligibility entry marked supported;
            // other track types use the group's own support flag.
            return if(group.mediaTrackGroup.type == C.TRACK_TYPE_AUDIO) {
                val eligibilities = localEligibilities[group.mediaTrackGroup]
                val eligibility = eligibilities?.getOrNull(index)
                val excluded = eligibility != null && eligibility.isSupported
                excluded.not()
            } else {
                group.isTrackSupported(index).not()
            }
        }

        return false
    }

    override fun onTracksChanged(time: AnalyticsListener.EventTime, tracks: Tracks) {
        eligibilities = trackSelector.eligibilities

        selectedTrackData = run {
            for (group in tracks.groups) {
                for (i in 0 until group.length) {
                    if (!group.isTrackSelected(i)) continue

                    // Decodes the renderer, group and track index from the track support value
                    val typeUtil = AudioCappingSelectionTypeUtil.impl
                    // Values below baseValue carry no position and are skipped; for example, with
                    // tracksPerGroup 10 and tracksPerRenderer 100, encoded 234 gives track 4,
                    // group 3 and renderer 2.
                    val encoded = group.getTrackSupport(i) - typeUtil.baseValue
                    val position = if (encoded < 0) {
                        null
                    } else {
                        val trackIndex = encoded % typeUtil.tracksPerGroup
                        val groupIndex = encoded % typeUtil.tracksPerRenderer / typeUtil.tracksPerGroup
                        val rendererIndex = encoded / typeUtil.tracksPerRenderer
                        Triple(rendererIndex, groupIndex, trackIndex)
                    }

                    if (position != null) {
                        val (rendererIndex, groupIndex, trackIndex) = position
                        // If the mapped info is null, the lookup gives null and the scan moves on
                        // to the next selected track.
                        val trackGroup = trackSelector.currentMappedTrackInfo
                            ?.getTrackGroups(rendererIndex)
                            ?.get(groupIndex)
                        if (trackGroup != null) {
                            // The first selected track that decodes and resolves wins, and the
                            // scan stops there.
                            return@run TrackData(trackGroup, trackIndex)
                        }
                    }
                }
            }
            // No selected track resolved, so the selection is cleared.
            null
        }

        super.onTracksChanged(time, tracks)
    }
}
