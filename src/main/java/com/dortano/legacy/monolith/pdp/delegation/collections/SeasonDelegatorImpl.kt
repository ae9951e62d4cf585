/*
 * Handles seasons by forwarding each call to an injected action together with the shared pdpState
 * from PdpStateDelegation. Bookmark updates and season clicks launch coroutines on the main
 * dispatcher within the view-model scope and return at once. loadEpisodes instead suspends in the
 * caller's context. Series comparison is passed to an AssetComparator, and seriesState hands back
 * the state delegation's flow.
 */
package com.dortano.legacy.monolith.pdp.delegation.collections

import app.collection.model.CollectionsData
import app.pdp2.PdpStateDelegation
import com.selnelix.domain.pdp.entity.ItemBasicDetails
import com.dortano.core.coroutines.DispatcherProvider
import com.dortano.legacy.monolith.pdp.PdpContent
import com.dortano.legacy.monolith.pdp.delegation.collections.episodes.AssetComparator
import com.dortano.legacy.monolith.pdp.delegation.collections.seasons.OnSeasonClick
import com.dortano.legacy.monolith.pdp.delegation.collections.seasons.OnSeasonSelected
import com.dortano.legacy.monolith.pdp.delegation.collections.seasons.UpdateSeasonBookmarks
import com.dortano.legacy.monolith.pdp.viewmodel.SeriesPdpViewModelState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch
import pdp.series.Season

internal class SeasonDelegatorImpl(
    private val onSeasonClickAction: OnSeasonClick,
    private val onSeasonSelectedAction: OnSeasonSelected,
    private val updateSeasonBookmarksAction: UpdateSeasonBookmarks,
    private val dispatcherProvider: DispatcherProvider,
    private val isSameSeriesAction: AssetComparator,
    private val pdpArgs: PdpContent,
    private val state: PdpStateDelegation,
    private val viewModelScope: CoroutineScope,
) : SeasonDelegator {

    override fun updateSeasonBookmarks(episodeData: CollectionsData.EpisodesData) {
        // Returns immediately; the update runs later on the main dispatcher and is cancelled along
        // with the view-model scope.
        viewModelScope.launch(dispatcherProvider.main()) {
            updateSeasonBookmarksAction(episodeData, state.pdpState)
        }
    }

    override fun onSeasonClick(season: Season) {
        // Like the bookmark update, the click is handled in a coroutine launched in the view-model
        // scope, not on the caller's stack.
        viewModelScope.launch(dispatcherProvider.main()) {
            onSeasonClickAction.onClick(season, state.pdpState)
        }
    }

    override suspend fun loadEpisodes(episodes: CollectionsData.EpisodesData) {
        // Does nothing when pdpArgs has no item details, so no episodes are loaded in that case.
        pdpArgs.itemBasicDetails?.run { onSeasonSelectedAction(this, episodes, state.pdpState) }
    }

    override fun isSameSeries(asset1: ItemBasicDetails?, asset2: ItemBasicDetails?): Boolean =
        isSameSeriesAction.isSameAsset(asset1, asset2)

    override fun seriesState(): Flow<SeriesPdpViewModelState> = state.seriesState

    /**
     * Takes only the per-screen arguments; the action and comparator dependencies are not part of
     * create.
     */
    interface SeasonDelegatorFactory {
        fun create(
            state: PdpStateDelegation,
            pdpArgs: PdpContent,
            viewModelScope: CoroutineScope,
        ): SeasonDelegatorImpl
    }
}
