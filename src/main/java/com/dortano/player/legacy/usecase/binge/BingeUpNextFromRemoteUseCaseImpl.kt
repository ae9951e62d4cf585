/*
 * Builds the binge up-next item as a flow of results, picking a source from feature flags. The
 * personalised path takes the current session item's asset UUID and a one-off retry deadline from
 * the credits marker, then queries binge. It adds formats from a provider-variant lookup to the
 * returned asset, adapts it to a UI model and maps that to NextUp. The other path loads UI models
 * by node id. Missing inputs on either path yield one BingeUnavailableException failure.
 */
package com.dortano.player.legacy.usecase.binge

import app.assets2.AssetByIdQuery
import app.channel.events.getFormats
import app.channel.events.getName
import app.channel.events.withFormats
import bingeusecase.GetBingeUseCase
import com.selnelix.domain.common.ContentType
import com.dortano.feature.collections.usecase.GetAssetByProviderVariantIdUseCase
import com.dortano.legacy.collectionadapter.models.CollectionAssetUiModel
import com.dortano.legacy.collectionadapter.provider.AssetAdapter
import com.dortano.legacy.collectionadapter.usecase.GetCollectionAssetUiModelUseCase
import com.dortano.player.legacy.model.session.CoreSessionItem
import com.dortano.player.legacy.usecase.binge.vod.MapCollectionAssetUiModelToVodBingeQueuedItemUseCase
import com.dortano.player.usecase.GetLongUseCase
import com.dortano.player.usecase.GetStringUseCase
import app.features.FeatureFlag
import app.features.FeatureFlags
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map
import app.nextup.NextUp
import common.result.Result
import player.session.CoreSessionItemSource

internal class BingeUpNextFromRemoteUseCaseImpl(
    private val featureFlags: FeatureFlags,
    private val getNodeIdUseCase: GetStringUseCase,
    private val getCurrentCoreSessionItemUseCase: CoreSessionItemSource,
    private val getPlaybackCurrentTimeUseCase: GetLongUseCase,
    private val getBingeUpNextUiModelsUseCase: GetCollectionAssetUiModelUseCase,
    private val getBingeUseCase: GetBingeUseCase,
    private val getAssetByProviderVariantId: GetAssetByProviderVariantIdUseCase,
    private val assetAdapter: AssetAdapter,
    private val mapCollectionAssetUiModelToVodBingeQueuedItemUseCase: MapCollectionAssetUiModelToVodBingeQueuedItemUseCase
) : BingeUpNextUseCase {

    /**
     * Flags, node id and session item are read when invoke is called, not when the flow is
     * collected. Any one of the three flags chosen here selects the personalised path; with none
     * on, the node-id path runs.
     */
    override operator fun invoke(): Flow<Result<NextUp, Throwable>> =
        when {
            featureFlags.isAnyEnabled(
                FeatureFlag.BingeCarousel,
                FeatureFlag.BingeCarouselBFF
            ) -> getPersonalizedBingeUpNext()

            featureFlags.isEnabled(FeatureFlag.BingeVODPersonalised) -> getPersonalizedBingeUpNext()

            else -> getBingeUpNextByNodeId()
        }

    /**
     * A null node id gives a one-element failure flow. Otherwise each emission of the UI-model
     * query is mapped: successes go through the VOD queued-item mapper, and failures keep their
     * original error.
     */
    private fun getBingeUpNextByNodeId(): Flow<Result<NextUp, Throwable>> = getNodeIdUseCase()
        ?.let { getBingeUpNextUiModelsUseCase(AssetByIdQuery.IdParams(it)) }
        ?.map { result ->
            when (result) {
                is Result.Success -> mapCollectionAssetUiModelToVodBingeQueuedItemUseCase.map(result.value)
                is Result.Failure -> Result.Failure(result.error)
            }
        }
        ?: flowOf(Result.Failure(BingeException.BingeUnavailableException()))

    /**
     * The session item and its asset UUID must both be non-null, or a single failure is emitted. A
     * missing content type falls back to TYPE_ASSET_PROGRAMME. The deadline flow emits once, so
     * flatMapLatest subscribes to a single binge query.
     */
    private fun getPersonalizedBingeUpNext(): Flow<Result<NextUp, Throwable>> =
        getCurrentCoreSessionItemUseCase()
            ?.let { currentCoreSessionItem ->
                currentCoreSessionItem.assetMetadata?.getAssetUuid()?.let { uuid ->
                    getRetryAfterDeadlineFlow(currentCoreSessionItem)
                        .flatMapLatest { retryAfter ->
                            val contentType =
                                currentCoreSessionItem.contentType ?: ContentType.TYPE_ASSET_PROGRAMME
                            // Failures from this query are rewrapped with the message "Error
                            // getting Items" and the original error as cause. The node-id path
                            // passes its errors through unchanged.
                            getBingeUseCase(
                                uuid = uuid,
                                assetType = contentType.value,
                                retryAfterDeadline = retryAfter
                            )
                                .map { result ->
                                    when (result) {
                                        is Result.Success -> {
                                            // The asset's name serves as the provider variant id.
                                            // If the name is null or the lookup returns nothing,
                                            // the asset is adapted as returned. Otherwise its
                                            // formats are replaced with the looked-up asset's
                                            // formats before adapting with no rail level.
                                            Result.Success<CollectionAssetUiModel, Throwable>(
                                                value = result.value
                                                    .let { asset ->
                                                        asset.getName()
                                                            ?.let { getAssetByProviderVariantId.invoke(providerVariantId = it) }
                                                            ?.let { detailed -> asset.withFormats(detailed.getFormats()) }
                                                            ?: asset
                                                    }
                                                    .let { updated ->
                                                        assetAdapter.provide(
                                                            item = updated,
                                                            railLevel = null
                                                        )
                                                    }
                                            )
                                        }

                                        is Result.Failure -> Result.Failure<CollectionAssetUiModel, Throwable>(
                                            Throwable("Error getting Items", result.error)
                                        )
                                    }
                                }
                                .map { result ->
                                    when (result) {
                                        is Result.Success -> mapCollectionAssetUiModelToVodBingeQueuedItemUseCase.map(result.value)
                                        is Result.Failure -> Result.Failure(result.error)
                                    }
                                }
                        }
                }
            }
            ?: flowOf(Result.Failure(BingeException.BingeUnavailableException()))

    // Seconds left until the start of credits, or null when it is unknown or already passed
    private fun getRetryAfterDeadlineFlow(currentCoreSessionItem: CoreSessionItem): Flow<Long?> = flow {
        // Only the first playback time is taken, so the deadline is fixed at collection and does
        // not follow later progress.
        val playbackCurrentTime = getPlaybackCurrentTimeUseCase().first()
        // Missing markers, a startOfCredits of -1, a null playback time or a difference of zero or
        // less all give null. For example, credits at 600500 and position 540000 give 60500, which
        // integer division turns into 60.
        val retryAfterDeadline = currentCoreSessionItem.skipIntroMarkers
            ?.let { it.startOfCredits.takeIf { marker -> marker != -1 } }
            ?.let { startOfCredits -> playbackCurrentTime?.let { startOfCredits - it } }
            ?.takeIf { it > 0 }
            ?.let { it / 1000 }

        // Emits exactly one value, which may be null, and then completes.
        emit(retryAfterDeadline)
    }
}
