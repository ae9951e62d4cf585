/*
 * Converts a TileLookahead into a TileLookaheadUiModel by copying the id and title, pairing genre
 * and subgenre codes into filter codes, and mapping the event stage against the display start
 * time.
 */
package app.catalogue.mapping

import app.catalog.model.TileLookahead
import app.content.mapper.toAvailabilityState
import schedule.ui.FilterCodesUiModel
import schedule.ui.TileLookaheadUiModel

fun TileLookahead.toCatalogueItem(): TileLookaheadUiModel =
    TileLookaheadUiModel(
        id = id,
        title = tileInfo.title,
        filterCodes = tileInfo.genreList?.mapNotNull { genreList ->
            val genre = genreList.genre.firstOrNull()?.code
            val subgenre = genreList.subgenre.firstOrNull()?.code
            // Only the first code of each list counts, and an entry missing either code is dropped
            // by mapNotNull.
            val id = if (genre != null && subgenre != null) {
                FilterCodesUiModel(genreCode = genre, subGenreCode = subgenre)
            } else {
                null
            }
            id
        } ?: emptyList(),
        eventStage = tileInfo.eventStage?.toAvailabilityState(
            startTime = tileInfo.displayStartTime,
        ),
    )
