/*
 * Handles a season tile click on the product page by sending an analytics event and then marking
 * that season as selected in the shared page state. The event is built from the asset currently
 * held in the state, so tracking runs before the state changes. The state update goes through a
 * retrying compare-and-set helper, so concurrent writers to the same flow do not overwrite each
 * other.
 */
package com.dortano.legacy.monolith.pdp.delegation.collections.seasons

import app.collection.model.CollectionsData
import com.selnelix.domain.common.ContentType
import com.selnelix.domain.pdp.entity.ItemBasicDetails
import com.dortano.analytics.api.AnalyticsListener
import com.dortano.legacy.monolith.pdp.viewmodel.PdpState
import app.analytics.event.PdpAnalyticsEvent
import util.genre.combineGenreKeys
import kotlinx.coroutines.flow.MutableStateFlow
import pdp.series.Season
import pdp.series.Series

/**
 * On season click, update episode card with selected season
 */
internal class OnSeasonClick(
    private val analytics: AnalyticsListener
) {
    suspend fun onClick(season: Season, pdpState: MutableStateFlow<PdpState>) {
        trackSeasonClick(season, pdpState)
        pdpState.setEpisodeData { it?.copy(selectedSeason = season) }
    }

    private fun trackSeasonClick(season: Season, pdpState: MutableStateFlow<PdpState>) {
        val itemBasicDetails: ItemBasicDetails? = pdpState.value.asset?.peekContent()
        // Only a Series gives an id; any other asset gives null here, and the same value fills
        // both contentId and seriesId.
        val contentId: String? =
            (itemBasicDetails as? Series)?.providerSeriesId
        val title: String? = itemBasicDetails?.itemTitle

        val contentTypeValue: ContentType = ContentType.fromString(season.type)
        // Falls back to an empty string when the asset is not a Series or has no genres.
        val showClassification: String =
            (itemBasicDetails as? Series)?.genreList?.firstOrNull() ?: ""
        val contentSpecifier: String = season.contentSegment?.firstOrNull() ?: ""

        analytics.onEvent(
            event = PdpAnalyticsEvent.SeasonTileClick(
                parentTitle = title,
                contentId = contentId,
                seasonTitle = season.title,
                contentType = contentTypeValue,
                genre = showClassification,
                episodeAvailability = contentSpecifier,
                seriesId = contentId,
                genresAndSubgenres = combineGenreKeys(
                    genres = (itemBasicDetails as? Series)?.genreList,
                    subgenres = (itemBasicDetails as? Series)?.subGenreList
                ),
                seasonNumber = season.number,
                channel = (itemBasicDetails as? Series)?.channelName,
                unboundId = itemBasicDetails?.unboundId
            )
        )
    }

}

private suspend fun MutableStateFlow<PdpState>.setEpisodeData(
    block: suspend (CollectionsData.EpisodesData?) -> CollectionsData.EpisodesData?
) {
    while (true) {
        val state = value
        // When collectionsData is null, block is not called and the state keeps null collections.
        val data = state.collectionsData?.copy(episodes = block(state.collectionsData.episodes))
        val updated = state.copy(collectionsData = data)
        // If another writer changed the value since it was read, the loop rereads it and calls
        // block again, so block may run more than once.
        if (compareAndSet(state, updated)) break
    }
}
