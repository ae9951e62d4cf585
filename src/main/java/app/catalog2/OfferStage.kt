/*
 * Maps offer stage strings to enum constants through fromValue.
 */
package app.catalog2

enum class OfferStage(val value: String) {
    Cancelled("CANCELLED"),
    Concluded("CONCLUDED"),
    Delayed("DELAYED"),
    Expired("EXPIRED"),
    Live("LIVE"),
    Postponed("POSTPONED"),
    Replay("REPLAY"),
    Upcoming("UPCOMING"),
    UpcomingReplay("UPCOMING_REPLAY");

    companion object {
        /**
         * The match is exact and case-sensitive, so an unknown string such as "live" yields
         * Cancelled and never null.
         */
        fun fromValue(value: String) = entries.firstOrNull { it.value == value } ?: Cancelled
    }
}
