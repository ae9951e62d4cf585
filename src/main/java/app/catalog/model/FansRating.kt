/*
 * Pairs a required fan rating and icon URL with an optional filtered rating.
 */
package app.catalog.model

data class FansRating(
    val iconUrl: String,
    val rating: Int,
    val filteredRating: Int?,
)
