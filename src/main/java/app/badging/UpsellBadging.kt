/*
 * Wraps one nullable enabled flag, in which null stays distinct from false.
 */
package app.badging

import com.newrelic.agent.android.instrumentation.Instrumented

@Instrumented
data class UpsellBadging(
    val enabled: Boolean?,
)
