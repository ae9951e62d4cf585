/*
 * Data class pairing a nullable Image with nullable text, both private.
 */
package app.asset2

import com.newrelic.agent.android.instrumentation.Instrumented

@Instrumented
data class Fact constructor(
    private val image: Image?,
    private val text: String?
)
