/*
 * Maps a playback action string to an enum entry and falls back to DEFAULT when nothing matches.
 */
package app.watchnext

import com.newrelic.agent.android.instrumentation.Instrumented

@Instrumented
enum class PlaybackAction(val action: String) {
    WATCH_LATEST_EPISODE("WATCH_LATEST_EPISODE"),
    WATCH_LATEST_SEASON("WATCH_LATEST_SEASON"),
    DEFAULT("WATCH_FROM_START");

    companion object {
        /**
         * The match is exact and case-sensitive, so "watch_latest_season" yields DEFAULT, whose
         * string is WATCH_FROM_START.
         */
        fun fromActionString(actionString: String): PlaybackAction = entries.find { it.action == actionString } ?: DEFAULT
    }
}
