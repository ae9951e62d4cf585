/*
 * Holds an advisory abbreviation and its description, both possibly absent.
 */
package app.catalog2

import com.newrelic.agent.android.instrumentation.Instrumented

@Instrumented
data class AdvisoryTerms(
    val abbreviation: String?,
    val description: String?,
)
