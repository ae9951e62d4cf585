/*
 * Enumerates broadcast statuses, each paired with the exact string that identifies it.
 */
package app.catalog.model

import com.newrelic.agent.android.instrumentation.Instrumented

@Instrumented
enum class BroadcastStatus(val value: String) {
    Cancelled("CANCELLED"),
    Concluded("CONCLUDED"),
    Delayed("DELAYED"),
    Expired("EXPIRED"),
    Live("LIVE"),
    Replay("REPLAY"),
    Upcoming("UPCOMING"),
    UpcomingReplay("UPCOMING_REPLAY"),
    NotApplicable("NOTAPPLICABLE");
    @Instrumented
    companion object {
        /**
         * Matches the string exactly and is case-sensitive, so an unrecognised input such as
         * "live" yields NotApplicable instead of throwing.
         */
        fun fromValue(value: String) = BroadcastStatus.values().firstOrNull { it.value == value } ?: BroadcastStatus.NotApplicable
    }

}
