/*
 * Data class of three private nullable strings: message, render hint and value.
 */
package app.asset2

import com.newrelic.agent.android.instrumentation.Instrumented

@Instrumented
data class TuneInBadging constructor(
    private val message: String?,
    private val renderHint: String?,
    private val value: String?
)
