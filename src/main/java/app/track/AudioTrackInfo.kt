/*
 * Wraps a media3 Format and its TrackData as an audio track, copying the format fields once at
 * construction.
 */
package app.track

import com.newrelic.agent.android.instrumentation.Instrumented

import androidx.media3.common.Format

@Instrumented
data class AudioTrackInfo(
    private val trackFormat: Format,
    override val trackData: TrackData,
    override val isHidden: Boolean = false,
) : AudioTrack2, TrackInfo {
    override val mimeType: String = trackFormat.sampleMimeType ?: ""
    /**
     * Equal group and index give equal ids, and the container keys tracks by id, so such
     * duplicates replace each other.
     */
    override val id: String = trackData.hashCode().toString()
    override val label: String? = trackFormat.label
    override val channelCount: Int = trackFormat.channelCount
    /**
     * An absent language becomes an empty string.
     */
    override val language: String = trackFormat.language ?: ""
    override val sampleRate: Int = trackFormat.sampleRate
    override val bitrate: Int = trackFormat.bitrate
    override val codecs: String? = trackFormat.codecs
}
