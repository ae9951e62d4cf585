package app.track

import com.newrelic.agent.android.instrumentation.Instrumented

import java.util.Collections
import java.util.concurrent.ConcurrentHashMap

import logging.LogTag
import logging.tagFor

@Instrumented
class TrackInfoContainer {
    /**
     * Lazy, so the tag is only built the first time something is logged.
     */
    private val logTag by lazy { LogTag(tagFor(this)) }

    /**
     * Holds at most one active track per type.
     */
    private val trackByType: MutableMap<TrackType, Track> = ConcurrentHashMap()
    /**
     * Linked maps keep tracks in the order they were added; a repeated id replaces the entry but
     * keeps its first position.
     */
    private val videoTracks = Collections.synchronizedMap(LinkedHashMap<String, VideoTrack2>())
    private val textTracks = Collections.synchronizedMap(LinkedHashMap<String, TextTrack>())
    private val audioTracks = Collections.synchronizedMap(LinkedHashMap<String, AudioTrack2>())

    /**
     * Set apart from the active tracks, only by the eligibility tracker for the track it found
     * selected.
     */
    private var selectedAudioTrack: AudioTrack2? = null

    /**
     * Adds a [Track] to the collection depending on its type
     */
    fun addTrack(track: Track) {
        // VideoTrack2 is checked first, so a track that implements more than one of these
        // interfaces is filed as video.
        when (track) {
            is VideoTrack2 -> videoTracks[track.id] = track
            is TextTrack -> textTracks[track.id] = track
            is AudioTrack2 -> audioTracks[track.id] = track
            else -> LogTag.d(logTag, "Unrecognized track type $track")
        }
    }

    /**
     * Clears all contents of the container
     */
    fun clear() {
        // Everything is reset together, so a selected audio track never outlives its track list.
        trackByType.clear()
        selectedAudioTrack = null
        videoTracks.clear()
        textTracks.clear()
        audioTracks.clear()
    }

    /**
     * Returns all [AudioTrack2] objects collected by the container
     */
    fun getAudioTracks(): List<AudioTrack2> = audioTracks.values.toList()

    /**
     * Returns all [TextTrack] objects collected by the container
     */
    fun getTextTracks(): List<TextTrack> = textTracks.values.toList()

    /**
     * Returns all [VideoTrack2] objects collected by the container
     */
    fun getVideoTracks(): List<VideoTrack2> = videoTracks.values.toList()

    /**
     * Returns the [T] for the specified [TrackType]
     */
    fun <T : Track> getTrack(type: TrackType): T? {
        // A caller asking for the wrong type of track gets a ClassCastException where the result
        // is used.
        @Suppress("UNCHECKED_CAST")
        return trackByType[type] as T?
    }

    /**
     * Returns an [AudioTrack2] representing the currently selected audio track, if any.
     */
    fun getSelectedAudioTrack(): AudioTrack2? = selectedAudioTrack

    /**
     * Sets [track] as the active track for [trackType]
     */
    fun setTrack(
        trackType: TrackType,
        track: Track?,
    ) {
        // Passing null removes the active track for that type.
        track?.run { trackByType[trackType] = this } ?: trackByType.remove(trackType)
    }

    /**
     * Sets [track] as the selected audio track
     */
    fun setSelectedAudioTrack(track: AudioTrack2) {
        selectedAudioTrack = track
    }
}
