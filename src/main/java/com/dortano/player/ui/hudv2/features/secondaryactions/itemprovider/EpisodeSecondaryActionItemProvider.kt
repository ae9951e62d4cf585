/*
 * Builds one season's episode list for a series. Each list fetched for the series id is filtered
 * to seasonNumber and mapped into an Episodes state. The item whose number equals
 * playingEpisodeNumber is marked as playing. Errors are logged and end the flow without a new
 * state.
 */
package com.dortano.player.ui.hudv2.features.secondaryactions.itemprovider

import app.channel.events.AssetId
import com.dortano.feature.collections.usecase.SeriesUseCase
import com.dortano.player.ui.hudv2.features.secondaryactions.SecondaryActionsState
import dagger.assisted.Assisted
import dagger.assisted.AssistedFactory
import dagger.assisted.AssistedInject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.map
import logging.Log2

class EpisodeSecondaryActionItemProvider @AssistedInject constructor(
    @Assisted("seasonNumber") private val seasonNumber: Int,
    @Assisted("playingEpisodeNumber") private val playingEpisodeNumber: Int,
    @Assisted private val providerSeriesId: String,
    private val getSeriesEpisodesUseCase: SeriesUseCase
) : SecondaryActionItemProvider {

    override fun provideState(): Flow<SecondaryActionsState> =
        getSeriesEpisodesUseCase.fetchSeries(AssetId.ChannelAssetId(providerSeriesId))
            .map { episodes ->
                val episodeActions = episodes.filter {
                    // For season 2 and episodes from seasons 1 and 2, only season-2 items remain.
                    // A season with no episodes yields Episodes with an empty list.
                    it.seasonNumber == seasonNumber
                }.map {
                    it.toEpisodeActionItem(playingEpisodeNumber)
                }
                SecondaryActionsState.Episodes(
                    items = episodeActions,
                    seasonNumber = seasonNumber
                )
            }
            .catch { cause ->
                Log2.error(cause) { "Error during loading episodes" }
            }

    @AssistedFactory
    interface Factory {
        fun create(
            @Assisted("seasonNumber") seasonNumber: Int,
            @Assisted("playingEpisodeNumber") playingEpisodeNumber: Int,
            providerSeriesId: String
        ): EpisodeSecondaryActionItemProvider
    }
}
