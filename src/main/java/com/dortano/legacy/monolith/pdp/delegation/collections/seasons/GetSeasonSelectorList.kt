/*
 * Assembles the season selector entries for a series page. An optional synthetic free-episodes
 * season comes first, followed by one entry per given season in the given order. Account segments
 * are fetched only when there is something to show.
 */
package com.dortano.legacy.monolith.pdp.delegation.collections.seasons

import app.collection.model.SeasonSelector
import com.newrelic.agent.android.instrumentation.Instrumented
import com.selnelix.domain.pdp.PdpType
import com.dortano.feature.account.usecase.GetAccountSegmentsUseCase
import com.dortano.legacy.monolith.pdp.delegation.collections.episodes.PdpTypeLabelMapper
import javax.inject.Provider
import pdp.series.Episode
import pdp.series.Season

@Instrumented
internal class GetSeasonSelectorList(
    private val getFreeEpisodesSeasonTitle: Provider<PdpTypeLabelMapper>,
    private val getAccountSegmentsUseCase: GetAccountSegmentsUseCase,
) {
    suspend operator fun invoke(
        freeEpisodes: List<Episode>?,
        freeEpisodesCount: Int?,
        seasons: List<Season>?,
        pdpType: PdpType,
    ): List<SeasonSelector> = buildList {
        // With a null or zero free count and no seasons, the list stays empty; a count of 3 with
        // null seasons still goes ahead.
        if ((freeEpisodesCount != null && freeEpisodesCount > 0) || !seasons.isNullOrEmpty()) {
            val segments = getAccountSegmentsUseCase.execute()
            // The free episodes season is only offered to accounts in the FREE segment
            if (segments.contains("FREE") && !freeEpisodes.isNullOrEmpty()) {
                // The free season takes its image from the first free episode and copies the list
                // into a new ArrayList; a null count becomes 0 episodes.
                val freeSeason = Season(
                    type = "free_episodes_season",
                    image = freeEpisodes[0].imageUrl,
                    title = getFreeEpisodesSeasonTitle.get().labelFor(pdpType).orEmpty(),
                    episodeCount = freeEpisodesCount ?: 0,
                    episodes = ArrayList(freeEpisodes),
                )
                add(SeasonSelector(freeSeason))
            }

            seasons?.let {
                it.forEach { season ->
                    add(SeasonSelector(season))
                }
            }
        }
    }
}
