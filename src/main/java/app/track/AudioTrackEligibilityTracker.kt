/*
 * Hides and restricts audio tracks using the track selector's eligibility map, then lets the base
 * listener rebuild the container. Each tracks change snapshots the map and finds the selected
 * track before calling super. The base pass calls the overrides below, which read that state. With
 * no map, filtering reports disabled, so the container is left untouched. The track matching the
 * found selection is recorded as the selected audio track.
 */
package app.track

import com.newrelic.agent.android.instrumentation.Instrumented

import androidx.media3.exoplayer.analytics.AnalyticsListener

import media.audio.AudioTrackEligibility
import media.audio.EligibilityTrackSelector
import media.audio.SelectionCapper

import androidx.media3.common.TrackGroup
import androidx.media3.common.Tracks

/**
 * Filters and restricts audio tracks based on the eligibility information provided by the track selector.
 */
@Instrumented
internal class AudioTrackEligibilityTracker(
    private val trackInfoContainer: TrackInfoContainer,
    private val trackSelector: EligibilityTrackSelector,
) : TrackSelectionListener(trackInfoContainer) {
    /**
     * Selection found during the latest onTracksChanged, or null when none resolved.
     */
    private var selectedTrack: TrackData? = null
    /**
     * Per-change snapshot of the selector's map; null disables filtering in the base listener.
     */
    private var eligibilityMap: Map<TrackGroup, Array<AudioTrackEligibility>>? = null

    /**
     * Returns the first track for which i(index) holds and whose support value resolves, through
     * the lookup, to renderer, group and in-group indices.
     */
    private fun findSelectedTrack(tracks: Tracks): TrackData? {
        for (trackGroup in tracks.groups) {
            for (trackIndex in 0 until trackGroup.length) {
                if (!trackGroup.i(trackIndex)) continue
                val support = trackGroup.getTrackSupport(trackIndex)
                // A null lookup result skips this track rather than ending the search.
                val (rendererIndex, trackGroupIndex, trackIndexInGroup) =
                    SelectionCapper.DEFAULT.lookup(support)
                        ?: continue
                // Without mapped track info the loop moves on; the first resolved group returns at
                // once.
                trackSelector.currentMappedTrackInfo
                    ?.getTrackGroups(rendererIndex)
                    ?.get(trackGroupIndex)
                    ?.let { return TrackData(it, trackIndexInGroup) }
            }
        }
        return null
    }

    /**
     * returns whether or not an audio track is ineligible.
     * throws an exception if given a non-audio track group.
     */
    private fun isTrackIneligible(
        trackData: TrackData,
        audioTrackEligibilityInfo: Map<TrackGroup, Array<AudioTrackEligibility>>,
    ): Boolean {
        // only audio track groups (type 1) are supported
        if (trackData.group.c != 1) {
            throw IllegalArgumentException("this helper can only be used with audio track groups")
        }
        // A missing group or out-of-range index yields false, and only an explicit false from the
        // filter counts as ineligible.
        return audioTrackEligibilityInfo[trackData.group]
            ?.getOrNull(trackData.trackIndex)
            ?.let {
                // ineligible when it did not pass the audio track filter
                it.hasPassedAudioTrackFilter == false
            } ?: false
    }

    /**
     * this function returns a boolean indicating if the given audio track should be considered eligible or not
     */
    private fun isEligibleAudioTrack(
        trackGroup: Tracks.Group,
        trackIndex: Int,
        audioTracksEligibility: Map<TrackGroup, Array<AudioTrackEligibility>>,
    ): Boolean =
        if (trackGroup.type == 1) {
            // Here a missing group or index makes the track ineligible, the opposite default from
            // isTrackIneligible.
            audioTracksEligibility[trackGroup.mediaTrackGroup]
                ?.getOrNull(trackIndex)
                ?.isSupportedAndWithinConstraints ?: false
        } else {
            // Non-audio tracks use media3's support check without allowing tracks that exceed
            // capabilities.
            trackGroup.isTrackSupported(trackIndex, false)
        }

    override fun isFilteringDisabled(): Boolean = eligibilityMap == null

    /**
     * The base listener calls this only for audio-type groups and stores the result as the track's
     * isHidden flag.
     */
    override fun isTrackRestricted(trackData: TrackData): Boolean = eligibilityMap?.let { isTrackIneligible(trackData, it) } ?: false

    /**
     * A skipped track is never added to the container; with no map nothing is skipped.
     */
    override fun isGroupSkipped(group: Tracks.Group, trackIdx: Int): Boolean = eligibilityMap?.let { !isEligibleAudioTrack(group, trackIdx, it) } ?: false

    override fun onTrackSelected(
        trackType: TrackType,
        track: TrackInfo,
    ) {
        // Matched by TrackData equality, so a null selectedTrack matches no track.
        if (track is AudioTrack2 && track.trackData == selectedTrack) {
            trackInfoContainer.setSelectedAudioTrack(track)
        }
    }

    override fun onTracksChanged(eventTime: AnalyticsListener.EventTime, tracks: Tracks) {
        // Must precede super, because the base pass clears the container (including the selected
        // audio track) and then calls the overrides that read these fields.
        eligibilityMap = trackSelector.eligibilityMap
        selectedTrack = findSelectedTrack(tracks)

        super.onTracksChanged(eventTime, tracks)
    }
}
