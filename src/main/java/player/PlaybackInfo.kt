/*
 * A read-only view of playback: the position, a duration that may be null, the seekable status and
 * the current tracks.
 */
package player

import app.track.TrackCollection
import com.newrelic.agent.android.instrumentation.Instrumented
import timerange.SeekableTimeRange

@Instrumented
interface PlaybackInfo {
    fun getPosition(): Long
    fun getDuration(): Long?
    fun getStatus(): SeekableTimeRange
    fun getTrack(): TrackCollection
}
