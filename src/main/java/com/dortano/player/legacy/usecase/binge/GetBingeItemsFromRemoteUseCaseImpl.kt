/*
 * Builds the list of "next up" binge items for the current playback as a Flow of Result, choosing
 * one of three remote sources by feature flag. The personalized path reads the current session
 * item and playback time, works out how many seconds remain before the credits, and passes that to
 * the asset fetch. It then enriches each asset by provider variant id. Both the personalized path
 * and the carousel path adapt each asset to a UI model and map it to a queued item, dropping any
 * asset that fails. The legacy path maps a single UI model fetched by node id.
 */
package com.dortano.player.legacy.usecase.binge

import app.assets2.AssetListRepository
import assets.BingeParams
import app.assets2.SegmentRepository
import app.catalog2.LinkedEpisodesMarker
import app.features.FeatureFlag
import app.features.FeatureFlags
import app.nextup.NextUp
import common.result.Result
import com.selnelix.domain.common.ContentType
import com.dortano.feature.collections.usecase.GetAssetByProviderVariantIdUseCase
import com.dortano.legacy.collectionadapter.provider.AssetAdapter
import com.dortano.legacy.collectionadapter.usecase.GetCollectionAssetUiModelUseCase
import com.dortano.player.legacy.model.session.CoreSessionItem
import com.dortano.player.legacy.usecase.binge.vod.MapCollectionAssetUiModelToVodBingeQueuedItemUseCase
import com.dortano.player.usecase.GetLongUseCase
import com.dortano.player.usecase.GetStringUseCase
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.transformLatest
import player.session.CoreSessionItemSource
import utils.AssetUtils

class GetBingeItemsFromRemoteUseCaseImpl(
    private val featureFlags: FeatureFlags,
    private val getNodeIdUseCase: GetStringUseCase,
    private val getCurrentCoreSessionItemUseCase: CoreSessionItemSource,
    private val getPlaybackCurrentTimeUseCase: GetLongUseCase,
    private val getBingeItemsUseCase: AssetListRepository,
    private val getBingeCarouselItemsUseCase: SegmentRepository,
    private val getBingeUpNextUiModelsUseCase: GetCollectionAssetUiModelUseCase,
    private val getAssetByProviderVariantId: GetAssetByProviderVariantIdUseCase,
    private val assetAdapter: AssetAdapter,
    private val mapCollectionAssetUiModelToVodBingeQueuedItemUseCase: MapCollectionAssetUiModelToVodBingeQueuedItemUseCase,
) : GetBingeItemsFromRemoteUseCase {

    /**
     * BingeCarouselBFF is checked first, so it wins when both flags are enabled; with neither flag
     * enabled the legacy node-id path is used.
     */
    override operator fun invoke(): Flow<Result<List<NextUp>, Throwable>> = when {
        featureFlags.isEnabled(FeatureFlag.BingeCarouselBFF) -> getPersonalizedBingeItems()
        featureFlags.isEnabled(FeatureFlag.BingeCarousel) -> getLegacyBingeCarouselItems()
        else -> getLegacyBingeItems()
    }

    /**
     * Looks up the asset by its provider variant id and merges its enrichment into [asset].
     * Returns [asset] unchanged when there is no variant id or no asset is found.
     */
    private suspend fun enrichAsset(asset: LinkedEpisodesMarker): LinkedEpisodesMarker {
        // An asset without a provider variant id skips the lookup entirely and is returned as
        // given.
        val variantId = AssetUtils.getProviderVariantId(asset) ?: return asset

        return getAssetByProviderVariantId(variantId)?.let {
            AssetUtils.mergeEnrichment(original = asset, enrichment = AssetUtils.getEnrichment(it))
        } ?: asset
    }

    private fun getLegacyBingeCarouselItems(): Flow<Result<List<NextUp>, Throwable>> {
        // A missing node id yields a one-shot flow holding a single BingeFetchFailedException
        // instead of calling the repository.
        return getNodeIdUseCase()?.let { nodeId ->
            getBingeCarouselItemsUseCase.fetchSegments(assetId = nodeId, deviceStream = null).map { result ->
                when (result) {
                    is Result.Success -> mapAssetsToVodBingeQueuedItems(result.value)
                    is Result.Failure -> Result.Failure(result.error)
                }
            }
        } ?: flowOf(Result.Failure(BingeFetchException.BingeFetchFailedException()))
    }

    private fun getLegacyBingeItems(): Flow<Result<List<NextUp>, Throwable>> {
        return getNodeIdUseCase()?.let { nodeId ->
            getBingeUpNextUiModelsUseCase(BingeParams.NodeId(nodeId)).map { result ->
                when (result) {
                    is Result.Success -> {
                        // The up-next use case yields one UI model per emission, so a successful
                        // mapping becomes a one-element list.
                        when (val mappedResult = mapCollectionAssetUiModelToVodBingeQueuedItemUseCase(result.value)) {
                            is Result.Success -> Result.Success(listOf(mappedResult.value))
                            is Result.Failure -> Result.Failure(mappedResult.error)
                        }
                    }
                    is Result.Failure -> Result.Failure(result.error)
                }
            }
        } ?: flowOf(Result.Failure(BingeFetchException.BingeFetchFailedException()))
    }

    private fun getPersonalizedBingeItems(): Flow<Result<List<NextUp>, Throwable>> {
        // Both the session item and its asset UUID are required; if either is null the flow emits
        // only BingeFetchFailedException.
        val currentItem = getCurrentCoreSessionItemUseCase()
        val assetUuid = currentItem?.assetMetadata?.assetUuid
        return if (currentItem != null && assetUuid != null) {
            // transformLatest cancels any running fetch when a newer retryAfter arrives;
            // getRetryAfterDeadlineFlow emits exactly once, so one fetch runs per collection.
            getRetryAfterDeadlineFlow(currentItem).transformLatest { retryAfter ->
                emitAll(
                    getBingeItemsUseCase.fetchAssets(
                        assetUuid,
                        (currentItem.contentType ?: ContentType.TYPE_ASSET_PROGRAMME).value,
                        retryAfter,
                    ).map { result ->
                        when (result) {
                            is Result.Success -> {
                                // Assets are enriched one after another inside the suspending map,
                                // so each provider-variant lookup finishes before the next starts.
                                Result.Success(
                                    result.value.map { asset ->
                                        enrichAsset(asset)
                                    },
                                )
                            }
                            is Result.Failure -> Result.Failure(Throwable("Error getting binge items", result.error))
                        }
                    }.map { result ->
                        when (result) {
                            is Result.Success -> mapAssetsToVodBingeQueuedItems(result.value)
                            is Result.Failure -> Result.Failure(result.error)
                        }
                    },
                )
            }
        } else {
            flowOf(Result.Failure(BingeFetchException.BingeFetchFailedException()))
        }
    }

    private fun getRetryAfterDeadlineFlow(
        currentCoreSessionItem: CoreSessionItem,
    ): Flow<Long?> = flow {
        // Only the first playback time is read; an empty time flow gives null, and then no
        // deadline is sent.
        val playbackCurrentTime = getPlaybackCurrentTimeUseCase().firstOrNull()
        emit(
            currentCoreSessionItem.skipIntroMarkers?.let {
                // A startOfCredits of -1 is treated as no credits marker, so no deadline is
                // computed.
                if (it.startOfCredits == -1) {
                    return@let null
                }
                if (playbackCurrentTime == null) {
                    return@let null
                }
                // Example: startOfCredits 600000 and playback time 540500 give 59500, which
                // integer division by 1000 turns into 59.
                val timeLeft = it.startOfCredits - playbackCurrentTime
                // Zero or negative time left, meaning playback is at or past the credits start,
                // emits null rather than a deadline.
                if (timeLeft > 0) timeLeft / 1000L else null
            },
        )
    }

    private suspend fun mapAssetsToVodBingeQueuedItems(
        assets: List<LinkedEpisodesMarker>,
    ): Result<List<NextUp>, Throwable> {
        // Shared by the carousel and personalized paths; the list keeps the input order of the
        // assets that mapped successfully.
        val bingeQueuedItems = mutableListOf<NextUp>()
        assets.forEach { asset ->
            val collectionAssetUiModelResult = assetAdapter.adapt(
                asset = asset,
                metadataContainer = null,
            )
            // The adapter output goes straight into the same mapper the legacy path uses, so both
            // paths produce the same NextUp shape.
            when (val result = mapCollectionAssetUiModelToVodBingeQueuedItemUseCase(collectionAssetUiModelResult)) {
                is Result.Success -> bingeQueuedItems.add(result.value)
                // Assets that can't be mapped are skipped.
                is Result.Failure -> Unit
            }
        }

        // Partial success still counts as success; only when every asset fails, or the input list
        // is empty, does the result become BingeQueueFailedException.
        return if (bingeQueuedItems.isNotEmpty()) {
            Result.Success(bingeQueuedItems)
        } else {
            Result.Failure(BingeFetchException.BingeQueueFailedException())
        }
    }
}
