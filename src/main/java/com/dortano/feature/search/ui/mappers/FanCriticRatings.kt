/*
 * Pairs an optional critics rating with an optional fan rating.
 */
package com.dortano.feature.search.ui.mappers

import app.catalog.model.CriticsRating
import app.catalog.model.FansRating

data class FanCriticRatings(
    val criticsRating: CriticsRating?,
    val fanRating: FansRating?,
)
