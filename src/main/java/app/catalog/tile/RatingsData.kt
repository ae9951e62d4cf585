/*
 * Bundles the logo source and score thresholds that buildRating reads.
 */
package app.catalog.tile

import ratings2.BelleRo

data class RatingsData(
    val belleRo: BelleRo?,
    val rottenTomatoesFreshMinimumValue: Int,
    val minRatingPercentageValue: Int,
)
