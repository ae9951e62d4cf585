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

/** The name the catalogue models use for one of their [PlacementTags]. */
typealias PlacementTag = PlacementTags
