package com.dortano.player.legacy.usecase

import app.channel.events.AssetId
import com.dortano.legacy.collectionadapter.usecase.GetLegacySeriesEpisodesUseCase
import com.dortano.player.legacy.model.session.CoreSessionItem
import com.dortano.player.legacy.usecase.nba.GetNbaCardsUseCase
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOf
import pdp.series.SeriesItem
import player.session.CoreSessionItemSource

/**
 * Returns the episode list for the series of the active [CoreSessionItem].
 * For OVP or download session items with a provider series id, this fetches the
 * episodes via [GetLegacySeriesEpisodesUseCase]; for other items, or when no series id
 * is present, it emits an empty list.
 */
class GetCurrentSeriesEpisodesUseCaseImpl(
    private val getCurrentCoreSessionItemUseCase: CoreSessionItemSource,
    private val getLegacySeriesEpisodesUseCase: GetLegacySeriesEpisodesUseCase
) : GetNbaCardsUseCase {

    override operator fun invoke(): Flow<List<SeriesItem>> {
        // The current item is read once, when invoke is called. A later change of session item
        // does not re-route a Flow that was already returned.
        return when (val coreSessionItem = getCurrentCoreSessionItemUseCase.invoke()) {
            is CoreSessionItem.CoreOvpSessionItem -> {
                // A null providerSeriesId short-circuits to a single empty list instead of
                // querying with a missing id.
                val providerId = coreSessionItem.providerSeriesId
                    ?: return flowOf(emptyList())
                episodesForSeries(providerId)
            }

            is CoreSessionItem.CoreDownloadSessionItem -> {
                val providerId = coreSessionItem.providerSeriesId
                    ?: return flowOf(emptyList())
                episodesForSeries(providerId)
            }

            else -> flowOf(emptyList())
        }
    }

    /**
     * The provider series id is wrapped as a ChannelAssetId, so the lookup keys on that id type.
     */
    private fun episodesForSeries(providerSeriesId: String): Flow<List<SeriesItem>> {
        return getLegacySeriesEpisodesUseCase.invoke(
            AssetId.ChannelAssetId(providerSeriesId)
        )
    }
}
