/*
 * Builds a series' episodes area, using an empty season list when seasons is null and no episodes.
 */
package app.ralvono

import app.catalog2.Series
import app.content.ui.ContentArea
import com.dortano.ui.labels.LabelStringIds

fun Series.toSeasonSection(): ContentArea.Episodes = ContentArea.Episodes(
    titleLabel = LabelStringIds.episodesTitle,
    seasons = seasons ?: emptyList(),
    episodes = emptyList(),
)
