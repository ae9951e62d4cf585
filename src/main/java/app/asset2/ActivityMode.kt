/*
 * Enum with two constants, Active and Passive, carrying New Relic's Instrumented annotation.
 */
package app.asset2

import com.newrelic.agent.android.instrumentation.Instrumented

@Instrumented
enum class ActivityMode {
    Active,
    Passive
}
