/*
 * Converts a RatingIcon one-to-one into the matching Freshness, which RatingMapperData uses as the
 * critics icon type.
 */
package com.dortano.feature.browse.mapper.data

import app.catalog.model.Freshness
import ratings2.RatingIcon

/**
 * A mapping from [RatingIcon] to [Freshness]
 */

private fun mapRatingState(ratingIcon: RatingIcon): Freshness {
    // Having no else branch, this when must cover every RatingIcon to compile.
    return when (ratingIcon) {
        RatingIcon.Splat -> Freshness.Splat
        RatingIcon.Fresh -> Freshness.Fresh
        RatingIcon.CertifiedFresh -> Freshness.CertifiedFresh
    }
}

internal fun RatingIcon.toRatingState(): Freshness = mapRatingState(this)
