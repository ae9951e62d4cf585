package app.catalog2

import com.newrelic.agent.android.instrumentation.Instrumented

/**
 * Both fields are nullable, so treat a missing primary as unset.
 */
@Instrumented
data class PlacementTags(
    val value: String?,
    val primary: Boolean?,
)
