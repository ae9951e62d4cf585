/*
 * Holds a critics score with its icon and freshness type, plus an optional filtered score.
 */
package app.catalog.model

import com.newrelic.agent.android.instrumentation.Instrumented

@Instrumented
data class CriticsRating(
    val iconType: Freshness?,
    val iconUrl: String,
    val rating: Int,
    val filteredRating: Int?
)
