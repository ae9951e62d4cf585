/*
 * Turns search result items into tile UI models as a flow that re-emits when the user's content
 * segments or the channel catalogue change. Two shared flows, channel data and uppercased segment
 * names, are kept hot for one second after the last collector leaves and replay their latest
 * value. mapTiles reads the feature flag, app config and optional ratings once per collection. It
 * then picks a plain path, or a path that also looks up each linear channel result in the channel
 * data by service key.
 */
package com.dortano.feature.search.ui.mappers

import app.catalog2.Catalogued
import app.catalog2.ChannelLinearResult
import app.catalog2.RenderHint
import app.badging.ChannelItem
import com.dortano.feature.account.usecase.ObserveUserDetailsUseCase
import com.dortano.feature.channels.repository.ChannelsRepository
import com.dortano.feature.channels.usecase.DefaultChannelsInputUseCase
import com.dortano.feature.bellero.usecase.GetBelleRoUseCase
import app.provider.Provider2
import app.search.contextmenu.ContextMenuAvailability
import app.features.FeatureFlag2
import app.features.FeatureFlags
import java.time.Clock
import kotlin.time.Duration.Companion.seconds
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.shareIn
import org.mobilenativefoundation.store.store5.StoreReadResponse
import app.catalog.tile.RatingsData
import app.catalog.tile.toTile
import appconfig.AppConfig
import kotlinx.coroutines.flow.WhileSubscribed
import app.tiles3.TileUiModel

/**
 * Callers collect the flow from mapTiles; the shared flows started in scope stop one second after
 * their last collector goes.
 */
internal class UniqueModelToUiModelMapperImpl(
    private val scope: CoroutineScope,
    observeUserDetailsUseCase: ObserveUserDetailsUseCase,
    private val getDefaultChannelsInputUseCase: DefaultChannelsInputUseCase,
    private val showMoreOptionsInSearchHelper: ContextMenuAvailability,
    private val getBelleRoUseCase: GetBelleRoUseCase,
    private val channelsRepository: ChannelsRepository,
    private val featureFlags: FeatureFlags,
    private val configs: Provider2<AppConfig>,
    private val clock: Clock
) : SearchResultsMapper {

    // Channel responses re-wrapped so that the data carries only the channel list
    private val channels: Flow<StoreReadResponse<List<ChannelItem>>> =
        flow {
            // Runs each time sharing starts, so the channel input is read again after an idle gap
            // longer than one second.
            val input = getDefaultChannelsInputUseCase.execute()
            val response = channelsRepository.observeChannels(input)
            emitAll(response)
        }.map {
            // Each response variant keeps its origin, so only the Data payload changes type.
            when (it) {
                is StoreReadResponse.Data -> StoreReadResponse.Data(it.value.channels, it.origin)
                is StoreReadResponse.Error.Message -> StoreReadResponse.Error.Message(it.message, it.origin)
                is StoreReadResponse.Error.Exception -> StoreReadResponse.Error.Exception(it.error, it.origin)
                is StoreReadResponse.Loading -> StoreReadResponse.Loading(it.origin)
                is StoreReadResponse.NoNewData -> StoreReadResponse.NoNewData(it.origin)
            }
        }.shareIn(scope, SharingStarted.WhileSubscribed(1.seconds), replay = 1)

    /**
     * A null user or null segmentation gives an empty list; segment names "drama" and "news"
     * become "DRAMA" and "NEWS".
     */
    private val uppercaseGenres: Flow<List<String>> = observeUserDetailsUseCase()
        .map { it?.segmentation?.content?.map { item -> item.name.uppercase() } ?: emptyList() }
        .shareIn(scope, SharingStarted.WhileSubscribed(1.seconds), replay = 1)

    /**
     * Flag, config and ratings are read once, before anything is emitted, and apply to every later
     * emission of this collection.
     */
    override fun mapTiles(tiles: List<Catalogued>, renderHint: RenderHint?): Flow<List<TileUiModel>> = flow {
        val portraitTileRatioEnabled = featureFlags.isEnabled(FeatureFlag2.SearchPortraitTileRatio)
        val appConfig = configs.get()
        val fallbackBackgroundImageUrl = appConfig.search.fallbackBackgroundImageUrl
        // Ratings are loaded only when the portrait tile ratio is off; first() suspends until the
        // use case emits.
        val ratingsData = if (portraitTileRatioEnabled.not()) {
            val belleRo = getBelleRoUseCase().first()
            RatingsData(belleRo, appConfig.freshRatingThresholdValue, appConfig.ratingOpinionThresholdValue)
        } else {
            null
        }

        emitAll(
            when (tiles.any { it is ChannelLinearResult }) {
                true -> mapToUiModelWithEnrichedChannels(
                    tiles,
                    clock,
                    portraitTileRatioEnabled,
                    renderHint,
                    fallbackBackgroundImageUrl,
                    ratingsData
                )

                false -> mapToUiModel(
                    tiles,
                    portraitTileRatioEnabled,
                    renderHint,
                    fallbackBackgroundImageUrl,
                    ratingsData
                )
            }
        )
    }

    /**
     * Re-emits on each segment change; tiles whose toTile gives null are dropped, and an equal
     * list is not emitted twice.
     */
    private fun mapToUiModel(
        tiles: List<Catalogued>,
        portraitTileRatioEnabled: Boolean,
        renderHint: RenderHint?,
        fallbackBackgroundImageUrl: String,
        ratingsData: RatingsData?
    ) = uppercaseGenres
        .map { uppercaseGenres ->
            tiles.mapNotNull { item ->
                item.toTile(
                    isPortraitTileRatioEnabled = portraitTileRatioEnabled,
                    showMoreOptions = showMoreOptionsInSearchHelper.assetHasActions(item, renderHint),
                    fallbackBackgroundImageUrl = fallbackBackgroundImageUrl,
                    ratingsData = ratingsData,
                    userContentSegments = uppercaseGenres
                )
            }
        }.distinctUntilChanged()

    /**
     * combine waits until both the channel map and the segments have emitted once, then rebuilds
     * the whole list when either changes.
     */
    private fun mapToUiModelWithEnrichedChannels(
        tiles: List<Catalogued>,
        clock: Clock,
        portraitTileRatioEnabled: Boolean,
        renderHint: RenderHint?,
        fallbackBackgroundImageUrl: String,
        ratingsData: RatingsData?
    ) = channels
        .map { response -> response.dataOrNull().orEmpty().associateBy { it.serviceKey } }
        .combine(uppercaseGenres) { channelsByServiceKey, uppercaseGenres ->
            tiles.mapNotNull { item ->
                if (item is ChannelLinearResult) {
                    // While channels are Loading or in Error, dataOrNull gives null and the map is
                    // empty, so every channel tile is left out until data arrives.
                    val channelItem = channelsByServiceKey[item.serviceKey]
                    // A channel result with no matching service key yields null and is removed by
                    // mapNotNull.
                    channelItem?.let {
                        it.toUiModel(
                            clock = clock,
                            isTileLayout = portraitTileRatioEnabled,
                            isMoreOptionsEnabled = showMoreOptionsInSearchHelper.channelHasActions(channel = it, renderHint = renderHint),
                            fallbackBackgroundImageUrl = fallbackBackgroundImageUrl,
                        )
                    }
                } else {
                    // Non-channel items are mapped the same way as in mapToUiModel, using the
                    // latest segments.
                    item.toTile(
                        isPortraitTileRatioEnabled = portraitTileRatioEnabled,
                        showMoreOptions = showMoreOptionsInSearchHelper.assetHasActions(item, renderHint),
                        fallbackBackgroundImageUrl = fallbackBackgroundImageUrl,
                        ratingsData = ratingsData,
                        userContentSegments = uppercaseGenres
                    )
                }
            }
        }
        .distinctUntilChanged()
}
