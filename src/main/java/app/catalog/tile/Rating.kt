/*
 * Holds the icon kind, icon URL and optional score shown for a tile's rating.
 */
package app.catalog.tile

import app.tiles3.FreshnessRating

data class Rating(
    val iconType: FreshnessRating,
    val iconUrl: String,
    val filteredRating: Int?,
)
