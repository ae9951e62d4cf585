/*
 * Lists the broadcast states and turns a name string into one of them.
 */
package app.catalog2

import com.newrelic.agent.android.instrumentation.Instrumented

@Instrumented
enum class BroadcastState {
    Live, Repeat, New, Taped;

    companion object Parser {
        // Unknown names fall back to Live
        fun fromName(value: String): BroadcastState {
            // Matching is exact and case-sensitive, so "new" yields Live, not New.
            return entries.firstOrNull { it.name == value } ?: Live
        }
    }
}
