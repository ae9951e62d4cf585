/*
 * Enum of nine broadcast status constants, among them Live, Replay, Upcoming and NotApplicable,
 * declared alphabetically.
 */
package app.asset2

import com.newrelic.agent.android.instrumentation.Instrumented

@Instrumented
enum class BroadcastStatus2 {
    Cancelled,
    Concluded,
    Delayed,
    Expired,
    Live,
    NotApplicable,
    Replay,
    Upcoming,
    UpcomingReplay
}
