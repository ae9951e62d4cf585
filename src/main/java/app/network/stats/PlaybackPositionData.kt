/*
 * Health sample holding a playback position, which may be null.
 */
package app.network.stats

import com.newrelic.agent.android.instrumentation.Instrumented

@Instrumented
class PlaybackPositionData(val playbackPosition: Long?) : HealthData()
