package app.track

import com.newrelic.agent.android.instrumentation.Instrumented

import androidx.media3.common.Format

@Instrumented
data class TextTrackInfo(
    private val trackFormat: Format,
    override val trackData: TrackData,
) : TextTrack, TrackInfo {
    /**
     * For parsed media3 cues, the second mime field of the format is used in place of the sample
     * type.
     */
    override val mimeType: String = when (val mimeType = trackFormat.q ?: "") {
        // parsed media3 cues fall back to the other mime type of the format
        "application/x-media3-cues" -> trackFormat.p ?: ""
        else -> mimeType
    }
    override val id: String = trackData.hashCode().toString()
    override val label: String? = trackFormat.b
    override val language: String = trackFormat.e ?: trackFormat.d ?: ""
    /**
     * Both checks must hold: bit 2 of the first field and bit 0x80 of the second.
     */
    override val isCaption: Boolean =
        // caption tracks carry both flag bits
        (trackFormat.f and 2) == 2 &&
            (trackFormat.g and 0x80) == 0x80
}
