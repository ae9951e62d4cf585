package app.track

import com.newrelic.agent.android.instrumentation.Instrumented

import androidx.media3.common.Format

@Instrumented
data class AudioTrackInfo(
    private val trackFormat: Format,
    override val trackData: TrackData,
    override val isHidden: Boolean = false,
) : AudioTrack2, TrackInfo {
    /**
     * An absent sample mime type becomes an empty string, never null.
     */
    override val mimeType: String = trackFormat.q ?: ""
    /**
     * Two tracks with equal group and index share an id, so the container keeps only one of them.
     */
    override val id: String = trackData.hashCode().toString()
    override val label: String? = trackFormat.b
    override val channelCount: Int = trackFormat.k
    /**
     * Falls back from the first language field to the second, then to an empty string.
     */
    override val language: String = trackFormat.e ?: trackFormat.d ?: ""
    override val sampleRate: Int = trackFormat.I
    override val bitrate: Int = trackFormat.g
    override val codecs: String? = trackFormat.m
}
