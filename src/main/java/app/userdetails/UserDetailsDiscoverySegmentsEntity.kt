/*
 * Holds one discovery segment name keyed by userDetailsId; equality compares both fields.
 */
package app.userdetails

import com.newrelic.agent.android.instrumentation.Instrumented

@Instrumented
data class UserDetailsDiscoverySegmentsEntity constructor(
    val userDetailsId: Long,
    val name: String
)
