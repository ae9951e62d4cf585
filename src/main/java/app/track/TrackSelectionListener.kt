package app.track

import com.newrelic.agent.android.instrumentation.Instrumented

import androidx.media3.exoplayer.analytics.AnalyticsListener

import androidx.media3.common.Tracks

/**
 * A default [AnalyticsListener] implementation that provides hooks for handling the
 * plumbing between available tracks and the [TrackInfoContainer].
 */
@Instrumented
open class TrackSelectionListener(
    private val trackInfoContainer: TrackInfoContainer,
) : AnalyticsListener {
    /**
     * When true, track changes are ignored and the [TrackInfoContainer] is left untouched.
     */
    open fun isFilteringDisabled(): Boolean = false

    /**
     * Used to determine if the track represented by the [TrackData]
     * should be restricted (e.g disabled on the UI level with information passed to the user
     * as a tool tip).
     * */
    open fun isTrackRestricted(trackData: TrackData): Boolean = false

    /**
     * To be used to further filter out individual tracks of a group
     */
    open fun isGroupSkipped(group: Tracks.Group, trackIdx: Int) = false

    /**
     * Notifies the [TrackSelectionListener] that a track has been added to the
     * [TrackInfoContainer] as the given [TrackInfo]
     */
    open fun onTrackSelected(
        trackType: TrackType,
        track: TrackInfo,
    ) {
    }

    override fun onTracksChanged(eventTime: AnalyticsListener.EventTime, tracks: Tracks) {
        // When this returns early, the previous tracks stay in the container.
        if (isFilteringDisabled()) {
            return
        }

        // clear the existing tracks before repopulating the container
        trackInfoContainer.clear()

        // Groups and their tracks are added in the player's order, and the container keeps that
        // order.
        tracks.groups.forEach { trackGroup ->
            val mediaTrackGroup = trackGroup.mediaTrackGroup
            repeat(trackGroup.length) { index ->
                if(isGroupSkipped(trackGroup, index)) return@repeat
                val trackFormat = trackGroup.getTrackFormat(index)
                val trackData = TrackData(mediaTrackGroup, index)

                // track types: 0 default, 1 audio, 2 video, 3 text
                val (trackType, trackInfo) =
                    when (trackGroup.type) {
                        // Default type 0 is treated as video.
                        2, 0 -> TrackType.VIDEO to VideoTrackInfo(trackFormat, trackData)
                        // The restriction is kept on the track as its hidden flag, which the
                        // eligibility tracker sets for ineligible audio.
                        1 -> TrackType.AUDIO to AudioTrackInfo(trackFormat, trackData, isTrackRestricted(trackData))
                        3 -> TrackType.TEXT to TextTrackInfo(trackFormat, trackData)
                        else -> return@repeat
                    }

                // Every track that is not skipped is added, even unsupported or unselected ones.
                trackInfoContainer.addTrack(trackInfo)

                // set the active track if the track is:
                // - supported
                // - is selected by the trackSelector
                if (trackGroup.i(index) && trackGroup.h(index)) {
                    // If several tracks of one type qualify, the last one wins.
                    trackInfoContainer.setTrack(trackType, trackInfo)
                }

                // Called for every added track, not only selected ones; subclasses must do their
                // own filtering.
                onTrackSelected(trackType, trackInfo)
            }
        }
    }
}
