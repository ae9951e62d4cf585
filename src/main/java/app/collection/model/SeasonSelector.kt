/*
 * Wraps a season for the season selector, unselected by default.
 */
package app.collection.model

import pdp.series.Season

data class SeasonSelector(
    val season: Season,
    val isSelected: Boolean = false,
)
