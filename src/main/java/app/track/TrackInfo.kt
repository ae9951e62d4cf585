/*
 * Sealed marker for track wrappers that carry their media3 TrackData.
 */
package app.track

import com.newrelic.agent.android.instrumentation.Instrumented

@Instrumented
sealed interface TrackInfo {
    val trackData: TrackData
}
