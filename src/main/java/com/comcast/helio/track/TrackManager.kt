/*
 * Rebuilds the track maps in a TrackInfoContainer whenever the player reports a track change.
 * onTracksChanged empties the current, video, text and audio maps, then walks the selector's
 * mapped track info by renderer, group and track. Each playable format becomes a track filed by
 * id, and the selected ones are recorded per track type.
 */
package com.comcast.helio.track

import android.util.Log

import com.comcast.helio.player.wrappers.ExoWrapper
import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.RendererCapabilities
import com.google.android.exoplayer2.analytics.AnalyticsListener
import com.google.android.exoplayer2.source.TrackGroupArray
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector
import com.google.android.exoplayer2.trackselection.MappingTrackSelector
import com.google.android.exoplayer2.trackselection.TrackSelectionArray

class TrackManager(
    trackSelector: DefaultTrackSelector,
    @JvmField val trackInfoContainer: TrackInfoContainer,
    @JvmField val player: ExoWrapper
) : AnalyticsListener {
    /**
     * Stored with the narrower MappingTrackSelector type, which is all that is needed to read
     * currentMappedTrackInfo.
     */
    @JvmField
    val trackSelector: MappingTrackSelector = trackSelector

    override fun onTracksChanged(
        eventTime: AnalyticsListener.EventTime,
        trackGroups: TrackGroupArray,
        trackSelections: TrackSelectionArray
    ) {
        // Clearing first keeps tracks from the previous callback from lingering; if no mapped info
        // exists yet, all four maps stay empty.
        trackInfoContainer.currentTracks.clear()
        trackInfoContainer.videoTracks.clear()
        trackInfoContainer.textTracks.clear()
        trackInfoContainer.audioTracks.clear()
        val mappedTrackInfo = trackSelector.currentMappedTrackInfo
        if (mappedTrackInfo != null) {
            for (rendererIndex in 0 until mappedTrackInfo.rendererCount) {
                val groups = mappedTrackInfo.getTrackGroups(rendererIndex)
                val trackSelected = trackSelections.get(rendererIndex)
                // All tracks of this renderer share one type, taken from the renderer rather than
                // from each format.
                val trackType = createHelioTrackType(player.player.getRendererType(rendererIndex))
                for (groupIndex in 0 until groups.length) {
                    val group = groups[groupIndex]
                    for (trackIndex in 0 until group.length) {
                        val format = group.getFormat(trackIndex)
                        // A track counts as selected only if this renderer's selection uses this
                        // exact group object and contains this index. For example, a selection on
                        // group 1 holding tracks 0 and 2 marks track 2 of group 1 but not track 2
                        // of group 0.
                        val isSelected = (
                                trackSelected != null &&
                                        trackSelected.trackGroup === group &&
                                        trackSelected.indexOf(trackIndex) != C.INDEX_UNSET
                                )
                        val exoTrackData = ExoTrackData(rendererIndex, groupIndex, trackIndex)
                        val track = format?.let { createTrack(trackType, format, exoTrackData) }
                        // Only tracks the renderer can actually handle are exposed
                        val isFormat = mappedTrackInfo.getTrackSupport(rendererIndex, groupIndex, trackIndex) and
                                // Infix and binds tighter than ==, so the support value is masked
                                // first and must equal FORMAT_HANDLED.
                                RendererCapabilities.FORMAT_HANDLED == RendererCapabilities.FORMAT_HANDLED
                        if (isFormat && track != null) {
                            when (track) {
                                is VideoTrack -> {
                                    // A later track with the same id replaces the earlier one.
                                    trackInfoContainer.videoTracks[track.id] = track
                                }
                                is TextTrack -> {
                                    trackInfoContainer.textTracks[track.id] = track
                                }
                                is AudioTrack -> {
                                    trackInfoContainer.audioTracks[track.id] = track
                                }
                                else -> {
                                    Log.d(TrackInfoContainer::class.simpleName, "Unrecognized track type $track")
                                }
                            }
                            if (isSelected) {
                                // If several selected tracks share a type, the last one visited is
                                // kept.
                                trackInfoContainer.currentTracks[trackType] = track
                            }
                        }
                    }
                }
            }
        }
    }
}
