/*
 * Turns an asset id into a stream of basic-detail results for the item page. invoke maps the id to
 * a selector, observes that asset, and drops consecutive equal results. A linear asset's result is
 * then re-sent when its event starts and again when it ends. Each success passes through
 * itemBasicDetailsAdapter, between trace markers.
 */
package com.dortano.legacy.collectionadapter.usecase

import app.catalog2.LinearAsset
import app.catalog2.LinkedEpisodesMarker
import com.selnelix.domain.pdp.entity.ItemBasicDetails
import com.dortano.core.common.extensions.between
import com.dortano.core.tracing.TraceEvent
import com.dortano.core.tracing.Tracer
import com.dortano.feature.pdp.usecase.ObserveAsset
import com.dortano.legacy.collectionadapter.adapter.pdp.ItemBasicDetailsSource
import app.channel.events.ActionError
import app.channel.events.AssetId
import app.channel.events.EmptyAssetIdentifier
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.channelFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import logging.Log2
import common.result.Result
import app.asset.AssetSelector.AssetByProviderVariantId
import app.asset.SingleLiveEvent
import app.asset.AssetSelector
import app.asset.LinearChannelEvent
import java.time.Clock
import java.time.Instant
import kotlin.time.Duration

internal class GetPdpAssetUiModelsUseCaseImpl(
    private val observeAsset: ObserveAsset,
    private val itemBasicDetailsAdapter: ItemBasicDetailsSource,
    private val clock: Clock,
) : GetItemBasicDetailsUseCase {

    /**
     * flatMapLatest cancels the previous inner flow, including its pending delay loop, whenever
     * upstream emits a new result. Failures and non-linear assets pass through once.
     */
    @Suppress("NestedBlockDepth")
    private fun Flow<Result<LinkedEpisodesMarker, ActionError>>.withScheduledUpdatesForEpgAsset(
    ): Flow<Result<LinkedEpisodesMarker, ActionError>> = flatMapLatest { assetResult ->
        when (assetResult) {
            is Result.Failure -> flowOf(assetResult)
            is Result.Success -> {
                val asset = assetResult.value
                if (asset is LinearAsset) {
                    channelFlow {
                        // The same assetResult object is re-sent each time, so the map in invoke
                        // re-runs fetchBasicDetails on an unchanged asset at each scheduled time.
                        launch {
                            if (isClosedForSend) return@launch
                            if (isActive) {
                                send(assetResult)
                            }

                            // Each pass recomputes the delay from the clock. For an event not yet
                            // started, the first wait ends at its start and the next at its end.
                            // The check after that returns null and closes the channel.
                            while (true) {
                                val updateDelay = delayUntilUpdate(asset)

                                // If we don't have the necessary data, we stop listening for updates
                                if (updateDelay == null) {
                                    close()
                                    break
                                }

                                Log2.info(
                                    message = {
                                        "Update for EPG asset on PDP is scheduled for $updateDelay"
                                    },
                                    tag = "PDP",
                                )

                                // This suspension is cancelled when flatMapLatest switches to a
                                // newer result or the collector stops.
                                delay(updateDelay)

                                if (isClosedForSend) return@launch
                                if (isActive) {
                                    send(assetResult)
                                }
                            }
                        }
                        // Keeps the channelFlow open until the loop calls close() or the collector
                        // cancels it.
                        awaitClose()
                    }
                } else {
                    flowOf(assetResult)
                }
            }
        }
    }

    override fun invoke(
        params: GetItemBasicDetailsUseCase.Params,
    ): Flow<Result<ItemBasicDetails, ActionError>> {
        Tracer.start(TraceEvent.PdpLoadEvent.FetchDomainAsset)
        // Id types not handled in toAssetUiModel give null, which yields a single failure without
        // observing anything.
        val assetSelector = params.assetId.toAssetUiModel()
        if (assetSelector == null) {
            return flowOf(Result.Failure(ActionError.ExceptionError(Throwable("Invalid AssetId"))))
        }

        return observeAsset(assetSelector)
            .distinctUntilChanged()
            .withScheduledUpdatesForEpgAsset()
            .map {
                when (it) {
                    is Result.Failure -> Result.Failure(it.error)
                    is Result.Success -> {
                        // FetchDomainAsset is started once per invoke but stopped on every
                        // success. MappingAsset spans only the adapter call.
                        Tracer.stop(TraceEvent.PdpLoadEvent.FetchDomainAsset)
                        Tracer.start(TraceEvent.PdpLoadEvent.MappingAsset)
                        val adapterResult = itemBasicDetailsAdapter.fetchBasicDetails(it.value)
                        Tracer.stop(TraceEvent.PdpLoadEvent.MappingAsset)
                        Result.Success(adapterResult)
                    }
                }
            }
    }

    private fun delayUntilUpdate(item: LinearAsset): Duration? {
        // A missing duration counts as zero. Then endTime equals startTime, so only the
        // not-yet-started case can schedule an update.
        val durationInMillis = (item.duration?.durationSeconds ?: 0) * 1000L
        // Without a start time no update can be scheduled, and the caller closes the channel.
        val startTime = item.startTimeEpoch ?: return null

        val nowTime = Instant.now(clock)
        val endTime = Instant.ofEpochMilli(startTime.toEpochMilli() + durationInMillis)

        // Example: the event starts at 10:00 and lasts 1800 s, so it ends at 10:30. At 09:50 this
        // gives 10 min. At 10:10 it gives 20 min. At 10:40 it gives null.
        return when {
            // Event has not started yet: we should re-emit the asset when it should start
            nowTime.isBefore(startTime) -> Duration.between(nowTime, startTime)

            // Event is ongoing: we should re-emit the asset when it is supposed to finish
            !nowTime.isBefore(startTime) && nowTime.isBefore(endTime) -> Duration.between(nowTime, endTime)
            else -> null
        }
    }

    /**
     * Maps each handled AssetId subtype to its selector. NodeIdRequest becomes SingleLiveEvent,
     * ChannelAssetId becomes SeriesAsset, ContentAssetId becomes AssetByProviderVariantId, and
     * EmptyAssetIdentifier becomes LinearChannelEvent. Each of the first three uses its
     * PDP-collections additional content. Any other subtype gives null.
     */
    private fun AssetId.toAssetUiModel(): AssetSelector? = when (this) {
        is AssetId.NodeIdRequest -> SingleLiveEvent(
            id = this,
            additionalContent = SingleLiveEvent.SingleLiveEventAdditionalContent.PdpCollectionsSingleLiveEventAdditionalContent,
        )

        is AssetId.ChannelAssetId -> AssetSelector.SeriesAsset(
            id = this,
            additionalContent = AssetSelector.SeriesAsset.SeriesAdditionalContent.PdpCollectionsSeriesAdditionalContent,
        )

        is AssetId.ContentAssetId -> AssetByProviderVariantId(
            id = this,
            additionalContent = AssetByProviderVariantId.AdditionalContent.PdpCollectionsAdditionalContent,
        )

        is EmptyAssetIdentifier -> LinearChannelEvent(this)
        else -> null
    }
}
