package app.track

import com.newrelic.agent.android.instrumentation.Instrumented

/**
 * An enumeration representing the currently available types of tracks
 */
@Instrumented
enum class TrackType {
    /**
     * A track of unknown type
     */
    UNKNOWN,

    /**
     * A track of audio type
     */
    AUDIO,

    /**
     * A track of video type
     */
    VIDEO,

    /**
     * A track of text type
     */
    TEXT,
}
