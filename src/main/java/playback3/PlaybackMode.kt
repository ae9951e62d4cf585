/*
 * Maps mode labels to constants ignoring case, so "live" gives LIVE; unknown or null input gives
 * null.
 */
package playback3

enum class PlaybackMode(val value: String) {
    LIVE("Live"),
    NEW("New"),
    REPEAT("Repeat"),
    TAPED("Taped");

    companion object {
        fun fromValue(value: String?): PlaybackMode? = values().find {
            it.value.equals(value, true)
        }
    }
}
