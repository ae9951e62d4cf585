/*
 * Applies a watch-next result to the episode data held in a shared PDP state flow, choosing which
 * season and episode the screen shows. invoke dispatches on the WatchNextState subtype, but once
 * addedSelectedEpisodeToState is true, every later call only clears selectedEpisode. Data results
 * resolve a season from the collections episodes inside a coroutine launched in viewModelScope on
 * the main dispatcher. Error and UpcomingSeries results rebuild the episodes through AddExtraData
 * with selectSeason = true. All writes go through setEpisodeData, which replaces only the nested
 * episodes and leaves collectionsData null when it was null.
 */
package com.dortano.legacy.monolith.pdp.delegation.watchnow

import app.collection.model.CollectionsData
import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.core.coroutines.DispatcherProvider
import com.dortano.legacy.monolith.pdp.PdpContent
import com.dortano.legacy.monolith.pdp.delegation.collections.episodes.AddExtraData
import com.dortano.legacy.monolith.pdp.delegation.collections.episodes.FreeEpisodesSeasonChecker
import com.dortano.legacy.monolith.pdp.delegation.collections.episodes.MapEpisodesList
import com.dortano.legacy.monolith.pdp.delegation.collections.seasons.GetSeasonSelectorList
import com.dortano.legacy.monolith.pdp.delegation.collections.seasons.GetSeasonToSelect
import com.dortano.legacy.monolith.pdp.viewmodel.PdpState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import logging.Log
import app.pdp2.PdpStateDelegation
import app.report.ErrorReport
import watchnext.state.WatchNextState

/**
 * Delegator that applies the given watch next state to the episode data of the PDP state.
 */
@Instrumented
internal class WatchNextDelegatorImpl constructor(
    private val getDefaultSeasonToSelect: GetSeasonToSelect,
    private val getSeasonSelectorList: GetSeasonSelectorList,
    private val isFreeEpisodesSeasonAndContainsEpisode: FreeEpisodesSeasonChecker,
    private val mapEpisodeList: MapEpisodesList,
    private val addExtraData: AddExtraData,
    private val dispatcherProvider: DispatcherProvider,
    private val pdpArgs: PdpContent,
    private val state: PdpStateDelegation,
    private val viewModelScope: CoroutineScope
) : WatchNextStateHandler {

    /**
     * The flag check comes first, so it wins over every subtype, and this class never sets the
     * flag back to false.
     */
    override suspend fun invoke(watchNextState: WatchNextState) {
        when {
            state.pdpState.value.addedSelectedEpisodeToState -> {
                state.pdpState.setEpisodeData { episodes ->
                    episodes?.copy(selectedEpisode = null)
                }
            }
            watchNextState is WatchNextState.Data -> successState(watchNextState)
            watchNextState is WatchNextState.Error -> errorState(watchNextState)
            watchNextState is WatchNextState.UpcomingSeries -> upcomingSeriesState()
            watchNextState is WatchNextState.Undetermined -> {
            } // no-op
        }
    }

    /**
     * The asset from the watch-next result becomes selectedEpisode on both branches, with or
     * without collections episode data.
     */
    private suspend fun successState(watchNextState: WatchNextState.Data) {
        // Handle Success hydrated values for episode selection
        val episodes = state.pdpState.value.collectionsData?.episodes
        val episode = watchNextState.watchNext.asset

        if (episodes != null) {
            // we have episode data so we can try and decide
            // the default season and episode for the
            // user to watch
            viewModelScope.launch(dispatcherProvider.main()) {
                // The first selector entry is only a fallback; when seasonList is non-null it is
                // replaced by selectSeason's result, which may itself be null.
                var episodeSeason = episodes.seasonSelectorList.firstOrNull()?.season

                episodes.seasonList?.also { seasons ->
                    val seasonList = getSeasonSelectorList.invoke(
                        freeEpisodes = episodes.freeEpisodesList,
                        freeEpisodesCount = episodes.freeEpisodesCount,
                        seasons = seasons,
                        pdpType = pdpArgs.pdpType
                    )
                    episodeSeason = getDefaultSeasonToSelect.selectSeason(
                        pdpState = state.pdpState,
                        seasonSelectorList = seasonList,
                        reverseOrder = episodes.reverseOrder,
                        accessRight = episodes.accessRight
                    )
                }

                // Season lookup order is the asset's own seasonNumber, then episodeSeason's
                // number, then the first season. For example, an asset in season 3 with seasons 1
                // and 2 loaded and episodeSeason numbered 2 resolves to season 2.
                var season = episodes.seasonList?.find { it.number == episode.seasonNumber }

                if (season == null) {
                    season = episodes.seasonList?.find {
                        it.number == episodeSeason?.number
                    } ?: episodes.seasonList?.firstOrNull()
                }

                // This check overrides the lookup above with episodeSeason, even when the asset's
                // own season was found.
                if (isFreeEpisodesSeasonAndContainsEpisode.containsEpisode(episodeSeason, episode)) {
                    season = episodeSeason
                }

                // When no season resolves, nothing is written and the flag stays false, so a later
                // Data result is still handled here.
                season?.also { selected ->
                    val partialEpisodeList = if (episodes.isSeasonLoaded(selected)) {
                        // Only a loaded season supplies its episodes; otherwise mapEpisodeList
                        // receives an empty list, so episodeList is replaced by the mapping of
                        // nothing.
                        selected.episodes
                    } else {
                        listOf()
                    }

                    val episodeList = mapEpisodeList.invoke(partialEpisodeList)

                    // Episode data and the flag are written in two separate updates, so collectors
                    // can observe the new selection before the flag is set.
                    state.pdpState.setEpisodeData { episodesData ->
                        episodesData?.copy(
                            selectedSeason = selected,
                            selectedEpisode = episode,
                            episodeList = episodeList,
                        )
                    }

                    // mark the selected episode as added to the state
                    state.pdpState.update {
                        it.copy(
                            addedSelectedEpisodeToState = true,
                        )
                    }
                }
            }
        } else {
            // no episode data from collections, so only
            // the selected episode is set
            state.pdpState.setEpisodeData {
                // With no episodes data, the copy yields null and selectedEpisode is not stored,
                // yet the flag below is still set.
                it?.copy(
                    selectedEpisode = episode
                )
            }
            state.pdpState.update {
                it.copy(
                    addedSelectedEpisodeToState = true,
                )
            }
        }
    }

    private suspend fun errorState(watchNextState: WatchNextState.Error) {
        // The error is logged only when the state has no watch-now asset; the episode rebuild
        // below runs in either case.
        if (state.pdpState.value.watchNowState?.asset == null) {
            Log.error(
                ErrorReport(),
                watchNextState.throwable,
                "PDP",
            ) {
                "Failed to retrieve watch next."
            }
        }
        state.pdpState.setEpisodeData { collectionsEpisodesData ->
            collectionsEpisodesData?.let {
                // AddExtraData receives the whole state delegation along with the current
                // episodes, and its return value replaces them.
                addExtraData.invoke(
                    collectionsEpisodes = collectionsEpisodesData,
                    selectSeason = true,
                    state = state,
                    pdpArgs = pdpArgs,
                )
            }
        }
    }

    private suspend fun upcomingSeriesState() {
        // Follows the same rebuild as the error path, without logging.
        state.pdpState.setEpisodeData { collectionsEpisodesData ->
            collectionsEpisodesData?.let {
                addExtraData.invoke(
                    collectionsEpisodes = collectionsEpisodesData,
                    selectSeason = true,
                    state = state,
                    pdpArgs = pdpArgs,
                )
            }
        }
    }

    /**
     * MutableStateFlow.update retries its lambda when another writer changes the value
     * concurrently, so block may run more than once and should not rely on running only once.
     */
    private suspend fun MutableStateFlow<PdpState>.setEpisodeData(block: suspend (CollectionsData.EpisodesData?) -> CollectionsData.EpisodesData?) {
        update { pdpState ->
            val collectionsData =
                pdpState.collectionsData?.copy(episodes = block(pdpState.collectionsData.episodes))
            pdpState.copy(collectionsData = collectionsData)
        }
    }

    /**
     * As a fun interface, Factory can be supplied as a lambda that builds the delegator from
     * per-screen arguments, state and scope.
     */
    @Instrumented
    fun interface Factory {
        fun create(
            pdpArgs: PdpContent,
            state: PdpStateDelegation,
            viewModelScope: CoroutineScope,
        ): WatchNextDelegatorImpl
    }
}
