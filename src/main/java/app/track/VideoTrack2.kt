package app.track

import com.newrelic.agent.android.instrumentation.Instrumented

/**
 * An interface Representing a Video Track
 */
@Instrumented
interface VideoTrack2 : Track {
    /**
     * Channel count as reported for this video track.
     */
    val channelCount: Int
}
