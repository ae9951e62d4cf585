/*
 * Holds provider and home territory; id defaults to 1, so instances built without one share it.
 */
package app.userdetails

import com.newrelic.agent.android.instrumentation.Instrumented

@Instrumented
data class UserDetailsEntity constructor(
    val id: Long = 1,
    val providerTerritory: String,
    val homeTerritory: String
)
