/*
 * Maps a domain Freshness to the tile's FreshnessRating, keeping null as null.
 */
package app.content.mapper

import app.catalog.model.Freshness
import app.tiles3.FreshnessRating

/**
 * The when has no else, so adding a Freshness value breaks compilation until it gets a branch.
 */
internal fun Freshness?.mapTileType(): FreshnessRating? = when (this) {
    null -> null
    Freshness.Splat -> FreshnessRating.Splat
    Freshness.Fresh -> FreshnessRating.Fresh
    Freshness.CertifiedFresh -> FreshnessRating.CertifiedFresh
}
