/*
 * Writes a freshly loaded season into the page state in a single atomic update of the
 * MutableStateFlow. Within that update, it replaces the season by identifier in three places: the
 * series details, the season list and the season selector items. It also records the season as
 * loaded, makes it the selected season with a mapped episode list, and clears season loading. A
 * free-episodes season also supplies the free episodes list. Only after the state update does it
 * stop the collections-load metric and the two traces.
 */
package com.dortano.legacy.monolith.pdp.delegation.collections.seasons

import app.analytics.AnalyticsEvent.PdpCollectionsLoad
import app.collection.model.CollectionsData
import com.newrelic.agent.android.instrumentation.Instrumented
import com.selnelix.domain.pdp.entity.ItemBasicDetails
import com.dortano.core.tracing.TraceEvent
import com.dortano.core.tracing.Tracer
import com.dortano.legacy.monolith.pdp.delegation.collections.episodes.MapEpisodesList
import com.dortano.legacy.monolith.pdp.viewmodel.PdpState
import com.dortano.ui.core.asEvent
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import pdp.series.Episode
import pdp.series.Season
import pdp.series.Series
import tracking2.TrackingController

private const val FREE_EPISODES_SEASON_TYPE = "free_episodes_season"

@Instrumented
internal class UpdateStateWithSeason(
    private val metricTracker: TrackingController,
    private val mapEpisodesList: MapEpisodesList,
) {
    suspend operator fun invoke(
        asset: ItemBasicDetails?,
        collectionsDataEpisodes: CollectionsData.EpisodesData,
        updatedSeason: Season,
        pdpState: MutableStateFlow<PdpState>,
    ) {
        pdpState.update { state ->
            val episodeSelectorData = state.collectionsData?.episodes?.let {
                val freeEpisodesList = collectionsDataEpisodes.selectFreeEpisodesList(updatedSeason)
                val seasonList = collectionsDataEpisodes.replaceSeasonInList(updatedSeason)
                val loadedSeasons = collectionsDataEpisodes.collectSeasonIds(updatedSeason)
                val seasonSelectorList = collectionsDataEpisodes.replaceSeasonInItems(updatedSeason)

                it.copy(
                    seasonList = seasonList,
                    loadedSeasons = loadedSeasons,
                    freeEpisodesList = freeEpisodesList,
                    seasonSelectorList = seasonSelectorList,
                    selectedSeason = updatedSeason,
                    episodeList = mapEpisodesList(updatedSeason.episodes),
                )
            }

            // The asset is re-wrapped as a new event. If collectionsData is null in the state, it
            // stays null.
            state.copy(
                asset = state.replaceSeasonInDetails(updatedSeason, asset)?.asEvent(),
                collectionsData = state.collectionsData?.copy(episodes = episodeSelectorData),
                showSeasonLoading = false,
            )
        }

        // These stop calls run after the state update, so the load is marked finished only once
        // the new season is visible in state.
        metricTracker.stopTracking(
            PdpCollectionsLoad(),
            TrackingController.TrackingStatus.Finished,
        )
        Tracer.stop(TraceEvent.KpisEvent.OpenPdp)
        Tracer.stop(TraceEvent.PdpLoadEvent.FetchCollections)
    }

    /**
     * If the current asset content is a Series, the season with the same identifier is swapped and
     * the seasons are kept as an ArrayList. For any other content, or no asset at all, the passed
     * asset is returned as is, and it may be null.
     */
    private fun PdpState.replaceSeasonInDetails(
        updatedSeason: Season,
        updatedAsset: ItemBasicDetails?,
    ) = when (val details = asset?.peekContent()) {
        is Series -> details.copy(
            seasons = details.seasons?.map { season ->
                when (season.identifier) {
                    updatedSeason.identifier -> updatedSeason
                    else -> season
                }
            }?.let { ArrayList(it) },
        )

        else -> updatedAsset
    }

    /**
     * Adds the season's resolved id to a copy of the loaded set. A null id leaves the set
     * unchanged, and adding an id already present has no effect.
     */
    private fun CollectionsData.EpisodesData.collectSeasonIds(updatedSeason: Season): Set<String> {
        val tempSeasonId = updatedSeason.resolveSeasonId()

        return loadedSeasons.toMutableSet().apply {
            if (tempSeasonId != null) {
                add(tempSeasonId)
            }
        }
    }

    private fun CollectionsData.EpisodesData.selectFreeEpisodesList(updatedSeason: Season): List<Episode>? =
        when (updatedSeason.type) {
            FREE_EPISODES_SEASON_TYPE -> updatedSeason.episodes
            else -> freeEpisodesList
        }

    private fun CollectionsData.EpisodesData.replaceSeasonInList(updatedSeason: Season) =
        seasonList?.map { season ->
            when (season.identifier) {
                updatedSeason.identifier -> updatedSeason
                else -> season
            }
        }

    private fun CollectionsData.EpisodesData.replaceSeasonInItems(updatedSeason: Season) =
        seasonSelectorList.map { seasonSelector ->
            when (seasonSelector.season.identifier) {
                updatedSeason.identifier -> seasonSelector.copy(season = updatedSeason)
                else -> seasonSelector
            }
        }

    /**
     * A free-episodes season resolves to the type constant rather than its identifier, so every
     * free-episodes season shares one loaded entry.
     */
    private fun Season.resolveSeasonId(): String? = when (type) {
        FREE_EPISODES_SEASON_TYPE -> type
        else -> this.identifier
    }
}
