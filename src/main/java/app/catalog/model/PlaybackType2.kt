/*
 * Maps playback type strings to constants; null or unmatched input, such as "live", yields Unknown
 * rather than null.
 */
package app.catalog.model

enum class PlaybackType2(val value: String) {
    Live("LIVE"),
    Replay("REPLAY"),
    Unknown("UNKNOWN");

    companion object {

        fun fromValue(value: String?): PlaybackType2 {
            return PlaybackType2.entries.firstOrNull { it.value == value } ?: PlaybackType2.Unknown
        }

    }
}
