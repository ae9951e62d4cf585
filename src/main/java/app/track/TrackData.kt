/*
 * Identifies a track by media3 group and index; equality drives selection matching.
 */
package app.track

import com.newrelic.agent.android.instrumentation.Instrumented

import androidx.media3.common.TrackGroup

@Instrumented
data class TrackData(val group: TrackGroup, val trackIndex: Int)
