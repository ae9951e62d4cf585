/*
 * Data class describing a service link by href, HttpMethod, rel, templated flag and type, all
 * private.
 */
package app.asset2

import com.newrelic.agent.android.instrumentation.Instrumented

@Instrumented
data class Service constructor(
    private val href: String?,
    private val method: HttpMethod?,
    private val rel: String?,
    private val templated: Boolean?,
    private val type: String?
)
