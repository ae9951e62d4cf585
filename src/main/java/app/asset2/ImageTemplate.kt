/*
 * Data class of two public nullable strings: a template and its type.
 */
package app.asset2

import com.newrelic.agent.android.instrumentation.Instrumented

@Instrumented
data class ImageTemplate constructor(
    val template: String?,
    val type: String?
)
