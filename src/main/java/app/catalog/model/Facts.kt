/*
 * Pairs an optional image with optional text; either may be absent.
 */
package app.catalog.model

import com.newrelic.agent.android.instrumentation.Instrumented

@Instrumented
data class Facts(
    val image: Image?,
    val text: String?
)
