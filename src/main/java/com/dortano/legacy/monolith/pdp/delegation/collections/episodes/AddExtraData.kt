/*
 * Completes an EpisodesData with season selectors, the season to select, its sorted episodes and
 * the selected episode. invoke asks GetSeasonToSelect for a default season, then
 * resolveSeasonToSelect moves the choice to the season holding the episode in focus. The PdpState
 * flow is both read and written: addedSelectedEpisodeToState is set the first time the argument's
 * next episode is used, so later calls use the episode already in state.
 */
package com.dortano.legacy.monolith.pdp.delegation.collections.episodes

import app.collection.model.CollectionsData
import app.pdp2.PdpStateDelegation
import com.dortano.legacy.monolith.pdp.PdpContent
import com.dortano.legacy.monolith.pdp.delegation.collections.seasons.GetSeasonSelectorList
import com.dortano.legacy.monolith.pdp.delegation.collections.seasons.GetSeasonToSelect
import app.collection.model.SeasonSelector
import com.dortano.legacy.monolith.pdp.viewmodel.PdpState
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import pdp.series.Episode
import pdp.series.Season

internal class AddExtraData constructor(
    private val getSeasonSelectorList: GetSeasonSelectorList,
    private val isFreeEpisodesSeasonAndContainsEpisode: FreeEpisodesSeasonChecker,
    private val getDefaultSeasonToSelect: GetSeasonToSelect,
    private val mapEpisodeList: MapEpisodesList
) {
    suspend operator fun invoke(
        collectionsEpisodes: CollectionsData.EpisodesData,
        selectSeason: Boolean,
        state: PdpStateDelegation,
        pdpArgs: PdpContent
    ): CollectionsData.EpisodesData {
        // With no seasons there is nothing to select or list, so the input is returned unchanged.
        return if (collectionsEpisodes.seasonList.isNullOrEmpty()) {
            collectionsEpisodes
        } else {
            val pdpType = pdpArgs.pdpType
            val nextEpisode = pdpArgs.nextEpisode

            val seasonSelectorList: List<SeasonSelector> = getSeasonSelectorList(
                collectionsEpisodes.freeEpisodesList,
                collectionsEpisodes.freeEpisodesCount,
                collectionsEpisodes.seasonList,
                pdpType
            )

            // The next episode from the arguments wins only until the state records it; after
            // that, the state's own selected episode is used.
            val shouldUseNextEpisode = !state.pdpState.value.addedSelectedEpisodeToState && nextEpisode != null

            // The default season is refined by resolveSeasonToSelect; if both give null, an empty
            // Season is used so the rest of the method needs no null checks.
            val selectedSeason = getDefaultSeasonToSelect.selectSeason(
                pdpState = state.pdpState,
                seasonSelectorList = seasonSelectorList,
                reverseOrder = collectionsEpisodes.reverseOrder,
                accessRight = collectionsEpisodes.accessRight
            ).let { seasonFromState ->
                resolveSeasonToSelect(
                    seasonList = collectionsEpisodes.seasonList,
                    currentEpisode = nextEpisode,
                    defaultSeasonToSelect = seasonFromState,
                    shouldUseNextEpisode = shouldUseNextEpisode,
                    pdpState = state.pdpState
                )
            } ?: Season()

            val episodeList = if (collectionsEpisodes.isSeasonLoaded(selectedSeason)) {
                selectedSeason.episodes
            } else {
                listOf()
            }

            val episodeListSorted = mapEpisodeList(episodeList)

            val selectedEpisode = if (shouldUseNextEpisode) {
                // Setting the flag makes shouldUseNextEpisode false on every later call with this
                // state, so the next episode is applied only once.
                state.pdpState.update { it.copy(addedSelectedEpisodeToState = true) }
                nextEpisode
            } else {
                state.pdpState.value.collectionsData?.episodes?.selectedEpisode
            }

            collectionsEpisodes.copy(
                seasonSelectorList = seasonSelectorList,
                selectedSeason = selectedSeason.takeIf {
                    // The season is written back only when the caller asks for selection or the
                    // next episode chose it; otherwise selectedSeason becomes null.
                    selectSeason || shouldUseNextEpisode
                },
                selectedEpisode = selectedEpisode,
                episodeList = episodeListSorted
            )
        }
    }

    /**
     * Picks the season holding the current episode, falling back to the default season,
     * then to the season currently selected in state, then to [defaultSeasonToSelect].
     */
    private fun resolveSeasonToSelect(
        seasonList: List<Season>?,
        currentEpisode: Episode?,
        defaultSeasonToSelect: Season?,
        shouldUseNextEpisode: Boolean,
        pdpState: MutableStateFlow<PdpState>
    ): Season? {
        // While a free-episodes season is selected in state and no next episode applies, the
        // default season is kept as is.
        val isFreeEpisodes = pdpState.value.collectionsData?.episodes?.selectedSeason?.type == "free_episodes_season"
        return if (isFreeEpisodes && !shouldUseNextEpisode) {
            defaultSeasonToSelect
        } else {
            val episodesData = pdpState.value.collectionsData?.episodes
            val foundEpisode = if (shouldUseNextEpisode) {
                currentEpisode
            } else {
                episodesData?.selectedEpisode
            }

            // A free-episodes default that already contains the episode is kept; any other
            // default, or a null episode, leads to a lookup.
            val hasToUpdateSeason = !isFreeEpisodesSeasonAndContainsEpisode.containsEpisode(defaultSeasonToSelect, foundEpisode)

            if (hasToUpdateSeason) {
                val resolvedSeason = if (foundEpisode != null) {
                    // Lookup order is the season matching the episode's season number, then the
                    // season numbered like the default, then the one with the state's selected
                    // uuid, then the default; e.g. an episode from season 2 among seasons 1, 2 and
                    // 3 picks season 2.
                    seasonList?.firstOrNull { it.number == foundEpisode.seasonNumber }
                        ?: seasonList?.firstOrNull { it.number == defaultSeasonToSelect?.number }
                } else {
                    null
                }

                resolvedSeason ?: episodesData?.selectedSeason?.seasonUuid?.let { selectedSeasonUuid ->
                    seasonList?.find { it.seasonUuid == selectedSeasonUuid }
                } ?: defaultSeasonToSelect
            } else {
                defaultSeasonToSelect
            }

        }
    }
}
