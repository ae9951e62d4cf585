/*
 * Refreshes bookmarks for the selected season of a product-detail page. It uses the episode data
 * passed in, or else the episodes already held in the page state. Regular seasons with a provider
 * season id get one batch update covering all their episode variant ids. The free-episodes season
 * instead refreshes each episode's bookmark in turn.
 */
package com.dortano.legacy.monolith.pdp.delegation.collections.seasons

import app.collection.model.CollectionsData
import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.feature.bookmarks.usecase.GetFreshBookmarkUseCase
import com.dortano.feature.bookmarks.usecase.UpdateBookmarksForSeasonUseCase
import com.dortano.legacy.monolith.pdp.viewmodel.PdpState
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.collect

private const val FREE_EPISODES_SEASON_TYPE = "free_episodes_season"

@Instrumented
internal class UpdateSeasonBookmarks(
    private val getFreshBookmarkUseCase: GetFreshBookmarkUseCase,
    private val updateBookmarksForSeasonUseCase: UpdateBookmarksForSeasonUseCase,
) {
    suspend operator fun invoke(
        episodeData: CollectionsData.EpisodesData?,
        pdpState: MutableStateFlow<PdpState>,
    ) {
        // Explicit episodeData takes priority over the state's episodes. If both are null, or no
        // season is selected, the call returns without doing anything.
        val selectedSeason = (
            episodeData ?: pdpState.value.collectionsData?.episodes ?: return
            ).selectedSeason ?: return
        val seasonId = selectedSeason.providerSeasonId
        // A null type becomes an empty string, so it never matches the free-episodes type and
        // takes the batch path.
        val seasonType = selectedSeason.type.orEmpty()
        val episodesVariantIds = selectedSeason.episodes
            ?.map { episode -> episode.providerVariantId }
            .orEmpty()
        // A non-free season with no provider season id is skipped entirely, because the batch
        // params need a non-null season id.
        if (seasonType != FREE_EPISODES_SEASON_TYPE) {
            if (seasonId == null) return
            updateBookmarksForSeasonUseCase(
                UpdateBookmarksForSeasonUseCase.Params(
                    seriesId = selectedSeason.providerSeriesId,
                    seasonId = seasonId,
                    providerVariantIds = episodesVariantIds,
                ),
            )
        } else {
            // Free-episode seasons refresh the bookmark of each episode one by one
            episodesVariantIds.forEach { episodeId ->
                getFreshBookmarkUseCase(GetFreshBookmarkUseCase.Params(episodeId)).collect()
            }
        }
    }
}
