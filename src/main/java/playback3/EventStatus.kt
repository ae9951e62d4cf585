/*
 * Maps status strings to constants ignoring case; fromValue returns null for null or unmatched
 * input.
 */
package playback3

enum class EventStatus(val value: String) {
    Upcoming("UPCOMING"),
    Live("LIVE"),
    Concluded("CONCLUDED");

    companion object {
        fun fromValue(value: String?): EventStatus? = values().find {
            it.value.equals(value, true)
        }
    }
}
