/*
 * Audio track contract adding channel count, language, sample rate, bitrate, codecs and a hidden
 * flag.
 */
package app.track

import com.newrelic.agent.android.instrumentation.Instrumented

@Instrumented
interface AudioTrack2 : Track {
    val channelCount: Int
    val language: String
    val sampleRate: Int
    val bitrate: Int
    val codecs: String?
    val isHidden: Boolean
}
