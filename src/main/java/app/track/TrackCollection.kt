package app.track

import com.newrelic.agent.android.instrumentation.Instrumented

/**
 * An interface defining an entity which is responsible for providing track collections related to a content item
 */
@Instrumented
interface TrackCollection {
    /**
     * A collection of available [VideoTrack2] objects
     */
    val videoTracks: List<VideoTrack2>

    /**
     * A collection of available [AudioTrack2] objects
     */
    val audioTracks: List<AudioTrack2>

    /**
     * An [AudioTrack2] object reflecting the currently selected one
     */
    val selectedAudioTrack: AudioTrack2?

    /**
     * A collection of available [TextTrack] objects
     */
    val textTracks: List<TextTrack>

    /**
     * A [VideoTrack2] object reflecting the currently active one
     */
    val activeVideoTrack: VideoTrack2?

    /**
     * An [AudioTrack2] object reflecting the currently active one
     */
    val activeAudioTrack: AudioTrack2?

    /**
     * A [TextTrack] object reflecting the currently active one
     */
    val activeTextTrack: TextTrack?
}
