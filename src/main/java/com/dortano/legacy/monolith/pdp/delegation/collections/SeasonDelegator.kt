/*
 * Contract for season-level actions on a series detail page. It covers updating bookmarks,
 * handling season clicks, loading episodes for a selection, checking whether two items belong to
 * the same series, and exposing series state as a flow.
 */
package com.dortano.legacy.monolith.pdp.delegation.collections

import com.selnelix.domain.pdp.entity.ItemBasicDetails
import app.collection.model.CollectionsData
import com.dortano.legacy.monolith.pdp.viewmodel.SeriesPdpViewModelState
import kotlinx.coroutines.flow.Flow
import pdp.series.Season

interface SeasonDelegator {
    fun updateSeasonBookmarks(episodeData: CollectionsData.EpisodesData)
    fun onSeasonClick(season: Season)
    suspend fun loadEpisodes(episodes: CollectionsData.EpisodesData)
    fun isSameSeries(asset1: ItemBasicDetails?, asset2: ItemBasicDetails?): Boolean
    fun seriesState(): Flow<SeriesPdpViewModelState>
}
