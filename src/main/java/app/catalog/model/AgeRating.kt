/*
 * Groups an age rating's display text, pictogram, and rating-system logo and description, all
 * nullable.
 */
package app.catalog.model

import com.newrelic.agent.android.instrumentation.Instrumented

@Instrumented
data class AgeRating(
    val display: String?,
    val pictogram: String?,
    val ratingSystemLogo: String?,
    val ratingSystemDescription: String?
)
