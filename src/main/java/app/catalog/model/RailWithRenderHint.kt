/*
 * Couples a rail definition with an optional page-level render hint.
 */
package app.catalog.model

import com.newrelic.agent.android.instrumentation.Instrumented

@Instrumented
data class RailWithRenderHint(
    val pageRenderHint: RenderHint?,
    val rail: RailDefinition
)
