/*
 * Pairs a required code with optional selected and parentBehaviour flags.
 */
package app.catalog2

import com.newrelic.agent.android.instrumentation.Instrumented

@Instrumented
data class CtaSet(
    val selected: Boolean?,
    val code: String,
    val parentBehaviour: Boolean?,
)
