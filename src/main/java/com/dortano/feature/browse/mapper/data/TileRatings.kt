/*
 * Holds critics and fan ratings for a tile; each is null when its score is missing.
 */
package com.dortano.feature.browse.mapper.data

import app.catalog.model.CriticsRating
import app.catalog.model.FansRating

public class TileRatings(
    val criticsRating: CriticsRating?,
    val fansRating: FansRating?
)
