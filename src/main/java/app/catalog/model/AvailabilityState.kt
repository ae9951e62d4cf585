/*
 * Represents a rail's availability as an enum whose raw string values are resolved back to
 * entries, with Unknown as the fallback.
 */
package app.catalog.model

import com.newrelic.agent.android.instrumentation.Instrumented

@Instrumented
enum class AvailabilityState(val value: String) {
    Live("LIVE"),
    Replay("REPLAY"),
    Unknown("UNKNOWN");

    @Instrumented
    companion object AvailabilityStateLookup {
        /**
         * Matching is exact and case-sensitive, so a null or lowercase "live" resolves to Unknown.
         */
        fun fromValue(value: String?): AvailabilityState = AvailabilityState.entries
            .firstOrNull { it.value == value } ?: Unknown
    }
}
