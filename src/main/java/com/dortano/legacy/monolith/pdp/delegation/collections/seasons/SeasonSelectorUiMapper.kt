/*
 * Produces the season-and-episode label from the first season in the collection's episodes data,
 * using the upcoming label text when the asset is upcoming.
 */
package com.dortano.legacy.monolith.pdp.delegation.collections.seasons

import app.collection.model.CollectionsData
import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.ui.core.compose.LabelSpec
import com.dortano.ui.labels.LabelStringIds

@Instrumented
class SeasonSelectorUiMapper {
    fun map(collectionsData: CollectionsData, assetIsUpComing: Boolean): LabelSpec {
        val seasonOfEpisodes = collectionsData.episodes
            ?.seasonList
            ?.firstOrNull()

        val labelId = if (assetIsUpComing) {
            LabelStringIds.seasonEpisodeUpcoming
        } else {
            LabelStringIds.seasonEpisode
        }
        // Missing episodes data, seasons or episodes make both numbers default to 1; a first
        // season numbered 2 with no episodes gives season 2, episode 1.
        return LabelSpec.LabelWithSeasonAndEpisodeV2(
            labelStringResId = labelId,
            accessibilityLabelStringResId = LabelStringIds.seasonEpisodeContentDescription,
            seasonNumber = seasonOfEpisodes?.number ?: 1,
            episodeNumber = seasonOfEpisodes
                ?.episodes
                ?.firstOrNull()
                ?.number ?: 1,
        )
    }
}
