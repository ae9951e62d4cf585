/*
 * Holds one entitlement name and state keyed by userDetailsId; equality compares all three.
 */
package app.userdetails

import com.newrelic.agent.android.instrumentation.Instrumented

@Instrumented
data class UserDetailsEntitlementsEntity constructor(
    val userDetailsId: Long,
    val name: String,
    val state: String
)
