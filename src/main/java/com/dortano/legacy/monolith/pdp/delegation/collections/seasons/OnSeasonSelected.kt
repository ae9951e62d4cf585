/*
 * Handles a season being selected on the detail screen, either rebuilding state from episodes
 * already held or showing a season spinner and fetching the season first. Fetching takes one of
 * two routes: the free-episodes season is loaded by the series' provider id, and any other season
 * by its uuid. Each route collects a use-case flow into a private collector that writes into the
 * shared MutableStateFlow<PdpState> and passes the loaded season back through
 * updateStateWithSeason. On failure the collector clears the spinner and logs. A success is
 * applied only while the state's current selection still matches the request.
 */
package com.dortano.legacy.monolith.pdp.delegation.collections.seasons

import app.collection.model.CollectionsData
import app.report.ErrorReport
import com.newrelic.agent.android.instrumentation.Instrumented
import com.selnelix.domain.pdp.entity.ItemBasicDetails
import com.dortano.core.tracing.TraceEvent
import com.dortano.core.tracing.Tracer
import com.dortano.legacy.collectionadapter.usecase.GetSeasonUiModelsUseCase
import com.dortano.legacy.collectionadapter.usecase.SeasonListUseCase
import com.dortano.legacy.monolith.pdp.viewmodel.PdpState
import com.dortano.ui.core.asEvent
import common.result.Result
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import logging.Log2
import pdp.series.Episode
import pdp.series.Season
import pdp.series.Series

/**
 * The nested collectors call updateStateWithSeason through their onSeasonSelected reference, so
 * that dependency is shared by the direct path and both loading paths.
 */
@Instrumented
internal class OnSeasonSelected(
    private val updateSeasonBookmarks: UpdateSeasonBookmarks,
    private val updateStateWithSeason: UpdateStateWithSeason,
    private val getSeriesFreeEpisodesUiModelsUseCase: SeasonListUseCase,
    private val getSeasonUiModelsUseCase: GetSeasonUiModelsUseCase,
) {

    /**
     * Returns without tracing or touching state when there is no episodes data or no selected
     * season; otherwise the FetchCollections trace is started before the path is chosen.
     */
    suspend operator fun invoke(
        asset: ItemBasicDetails,
        episodes: CollectionsData.EpisodesData?,
        pdpState: MutableStateFlow<PdpState>,
    ) {
        episodes ?: return
        val season = episodes.selectedSeason ?: return
        Tracer.start(TraceEvent.PdpLoadEvent.FetchCollections)

        // A season already loaded skips the spinner and any fetch, and its bookmarks are updated
        // before the state is rebuilt from it.
        if (!episodes.isSeasonLoaded(season)) {
            // show season spinner
            pdpState.update { it.copy(showSeasonLoading = true) }
            // The free-episodes season is recognised only by its type string, because it is
            // fetched by series rather than by its own uuid.
            if (season.type == FreeEpisodesSeasonValue) {
                loadFreeSeason(asset, season, pdpState)
            } else {
                loadSeason(asset, season, pdpState)
            }
        } else {
            updateSeasonBookmarks.invoke(episodes, pdpState)
            updateStateWithSeason.invoke(asset, episodes, season, pdpState)
        }
    }

    private suspend fun loadFreeSeason(
        asset: ItemBasicDetails,
        season: Season,
        pdpState: MutableStateFlow<PdpState>,
    ) {
        // The id comes from the asset currently held in state, not from the asset argument; a null
        // asset or one that is not a Series yields null and falls to the log branch.
        val providerSeriesId = (pdpState.value.asset?.peekContent() as? Series)?.providerSeriesId
        if (providerSeriesId != null) {
            // collect suspends until the flow completes, handing every emission to the collector,
            // so a flow that keeps emitting keeps this call alive.
            getSeriesFreeEpisodesUiModelsUseCase.observeSeasons(providerSeriesId)
                .collect(
                    LoadFreeSeasonCollector(
                        pdpState = pdpState,
                        season = season,
                        onSeasonSelected = this,
                        asset = asset,
                        providerSeriesId = providerSeriesId,

                    ),
                )
        } else {
            Log2.info(
                ErrorReport(),
            ) {
                "Empty free season providerSeriesId"
            }
        }
    }

    private suspend fun loadSeason(
        asset: ItemBasicDetails,
        season: Season,
        pdpState: MutableStateFlow<PdpState>,
    ) {
        // An empty uuid counts as missing: "" becomes null, is logged and nothing is requested.
        val seasonId = season.seasonUuid.takeIf { it.isNotEmpty() }
        if (seasonId == null) {
            Log2.info(
                ErrorReport(),
                tag = "PDP",
            ) {
                "Empty season identifier"
            }
            return
        }
        Log2.debug(
            tag = "PDP",
        ) {
            "Loading season with id=$seasonId"
        }
        getSeasonUiModelsUseCase.invoke(
            GetSeasonUiModelsUseCase.SeasonParams(
                seasonUuid = seasonId,
            ),
        ).collect(
            LoadSeasonCollector(
                pdpState = pdpState,
                seasonUuid = seasonId,
                onSeasonSelected = this,
                asset = asset,
            ),
        )
    }

    /**
     * Applies results of a uuid-based season fetch; the uuid it holds is the one requested, used
     * to detect a newer selection.
     */
    private class LoadSeasonCollector(
        private val pdpState: MutableStateFlow<PdpState>,
        private val seasonUuid: String,
        private val onSeasonSelected: OnSeasonSelected,
        private val asset: ItemBasicDetails,
    ) : FlowCollector<Result<Season, Throwable>> {
        override suspend fun emit(value: Result<Season, Throwable>) {
            handleSeasonResult(value)
        }

        private suspend fun handleSeasonResult(result: Result<Season, Throwable>) {
            when (result) {
                is Result.Success -> {
                    val loadedSeason = result.value
                    val episodes = pdpState.value.collectionsData?.episodes
                    // Guards against stale results: if season A was requested but the user has
                    // since picked B, the selected uuid is B's, so A's result is dropped.
                    if (episodes != null && episodes.selectedSeason?.seasonUuid == seasonUuid) {
                        onSeasonSelected.updateStateWithSeason.invoke(asset, episodes, loadedSeason, pdpState)
                    }
                }

                is Result.Failure -> {
                    // The spinner is cleared on failure even if the selection has since changed.
                    pdpState.update {
                        it.copy(showSeasonLoading = false)
                    }
                    Log2.info(
                        ErrorReport(),
                        tag = "PDP",
                    ) {
                        "Failed to load season: $seasonUuid"
                    }
                }
            }
        }
    }

    /**
     * Applies results of a free-episodes fetch; unlike the uuid collector, it checks only that
     * some free-episodes season is still selected.
     */
    private class LoadFreeSeasonCollector(
        private val pdpState: MutableStateFlow<PdpState>,
        private val season: Season,
        private val onSeasonSelected: OnSeasonSelected,
        private val asset: ItemBasicDetails,
        private val providerSeriesId: String,
    ) : FlowCollector<Result<List<Episode>, Throwable>> {
        override suspend fun emit(value: Result<List<Episode>, Throwable>) {
            handleFreeSeasonResult(value)
        }

        private suspend fun handleFreeSeasonResult(result: Result<List<Episode>, Throwable>) {
            when (result) {
                is Result.Success -> {
                    val episodes = result.value
                    val collectionsEpisodes = pdpState.value.collectionsData?.episodes
                    if (collectionsEpisodes != null && collectionsEpisodes.selectedSeason?.type == FreeEpisodesSeasonValue) {
                        // The fetched list replaces the Series' free episodes, and the count comes
                        // from its size, so three episodes give freeEpisodesCount 3; if the state
                        // no longer holds a Series, the asset argument is put back instead.
                        pdpState.update { currentPdpState ->
                            val currentAsset = currentPdpState.asset?.peekContent()
                            currentPdpState.copy(
                                asset = (
                                    if (currentAsset is Series) {
                                        currentAsset.copy(freeEpisodes = episodes, freeEpisodesCount = episodes.size)
                                    } else {
                                        asset
                                    }
                                    ).asEvent(),
                            )
                        }
                        // The selected season is rebuilt around the fetched episodes, held in a
                        // new ArrayList, with episodeCount matching the list size, before it is
                        // passed to the state update.
                        val freeEpisodesSeason = season.copy(episodes = ArrayList(episodes), episodeCount = episodes.size)
                        onSeasonSelected.updateStateWithSeason.invoke(asset, collectionsEpisodes, freeEpisodesSeason, pdpState)
                    }
                }

                is Result.Failure -> {
                    pdpState.update {
                        it.copy(showSeasonLoading = false)
                    }
                    Log2.info(
                        ErrorReport(),
                    ) {
                        "Failed to load free season: $providerSeriesId"
                    }
                }
            }
        }
    }

    private companion object {
        /**
         * Season type that invoke and LoadFreeSeasonCollector compare against to pick the
         * free-episodes route.
         */
        const val FreeEpisodesSeasonValue: String = "free_episodes_season"
    }
}
