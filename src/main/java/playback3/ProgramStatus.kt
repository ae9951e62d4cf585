/*
 * Maps program status strings to constants; fromValue compares ignoring case, so "replay" gives
 * REPLAY, and returns null otherwise.
 */
package playback3

enum class ProgramStatus(val value: String) {
    UPCOMING("UPCOMING"),
    UPCOMING_REPLAY("UPCOMING_REPLAY"),
    LIVE("LIVE"),
    CONCLUDED("CONCLUDED"),
    CANCELLED("CANCELLED"),
    DELAYED("DELAYED"),
    REPLAY("REPLAY"),
    EXPIRED("EXPIRED"),
    POSTPONED("POSTPONED");

    companion object {
        fun fromValue(value: String?): ProgramStatus? = values().find { it.value.equals(value, true) }
    }
}
