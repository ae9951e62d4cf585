/*
 * Wraps an optional list of CtaSet entries, which may be null.
 */
package app.catalog2

import com.newrelic.agent.android.instrumentation.Instrumented

@Instrumented
data class CtaSetList(
    val ctas: List<CtaSet>?,
)
