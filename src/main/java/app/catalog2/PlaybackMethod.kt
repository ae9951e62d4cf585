/*
 * Playback modes, each paired with its upper-case wire string.
 */
package app.catalog2

import com.newrelic.agent.android.instrumentation.Instrumented

@Instrumented
enum class PlaybackMethod(val value: String) {
    Linear("LINEAR"),
    Preview("PREVIEW"),
    Vod("VOD");

    companion object {
        /**
         * Exact match only, so "vod" throws NoSuchElementException.
         */
        fun fromValue(value: String) = entries.first { it.value == value }
    }
}
