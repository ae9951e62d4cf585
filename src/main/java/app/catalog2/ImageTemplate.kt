/*
 * Pairs a nullable type name with a nullable template string.
 */
package app.catalog2

import com.newrelic.agent.android.instrumentation.Instrumented

@Instrumented
data class ImageTemplate(
    val type: String?,
    val template: String?
)
