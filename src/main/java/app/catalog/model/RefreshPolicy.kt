/*
 * Describes when content is refreshed: the events that trigger it, an optional cooldown and an
 * optional time-to-live. Each nested enum is decoded from strings by a lenient fromValue lookup.
 */
package app.catalog.model

import com.newrelic.agent.android.instrumentation.Instrumented
import java.time.Duration

@Instrumented
data class RefreshPolicy(
    val event: List<RefreshEvent>,
    val cooldown: Duration?,
    val ttl: Ttl?
) {
    @Instrumented
    enum class RefreshEvent(val value: String) {
        ViewHistoryUpdate("ViewHistoryUpdate"),
        /**
         * The constant name's casing differs from its string "WatchlistUpdate", and fromValue
         * compares against the string.
         */
        WatchListUpdate("WatchlistUpdate"),
        OnView("OnView"),
        Unknown("");

        @Instrumented
        companion object {
            /**
             * Input that matches no value yields Unknown.
             */
            fun fromValue(value: String): RefreshEvent {
                return RefreshEvent.values().firstOrNull { it.value == value }
                    ?: RefreshEvent.Unknown
            }
        }
    }
    @Instrumented
    data class Ttl (
        val value: Duration,
        val type: TtlType
    ) {
        @Instrumented
        enum class TtlType(val value: String) {
            Active("active"),
            Passive("passive");

            @Instrumented
            companion object {
                fun fromValue(value: String): TtlType {
                    // An unrecognised string, such as "ACTIVE", defaults to Passive instead of
                    // failing.
                    return TtlType.values().firstOrNull { it.value == value } ?: TtlType.Passive
                }

            }
        }

    }
}
