/*
 * Builds the PDP's data streams by turning an asset id into a selector and loading the matching
 * asset as a flow of results. Each result goes through a collections step with the labels, then a
 * linear availability step with the clock. One stream reads through GetPdpAsset and drops equal
 * consecutive results. The other reads through GetAsset with a refresh and keeps every emission.
 * Ids with no selector produce a one-shot failure flow, and the CTAs for a loaded asset are
 * ordered by whether it is upcoming.
 */
package com.dortano.feature.pdp.ui.domain

import com.galratec.core.asset.usecase.GetAsset
import com.dortano.feature.pdp.usecase.GetMyStuffCta
import com.dortano.feature.pdp.usecase.GetPdpAsset
import com.dortano.feature.pdp.usecase.MyStuffCtaSource
import com.dortano.ui.labels.Labels
import java.time.Clock
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import app.cta.CallToAction
import app.channel.events.ActionError
import app.channel.events.AssetId
import app.channel.events.AssetId.ChannelAssetId
import app.channel.events.AssetId.ContentAssetId
import app.channel.events.EmptyAssetIdentifier
import app.channel.events.NodeIdRequest
import app.asset.AssetSelector
import app.asset.AssetSelector.AssetByProviderVariantId
import app.asset.AssetSelector.SeriesAsset
import app.asset.LinearChannelEvent
import app.asset.SingleLiveEvent
import common.result.Result
import app.catalog2.LinkedEpisodesMarker
import app.catalog2.Programme
import app.catalog2.Series

internal class PdpDataFetcherImpl(
    private val getPdpAsset: GetPdpAsset,
    private val getAsset: GetAsset,
    private val getWatchNowCta: MyStuffCtaSource,
    private val getMyStuffCta: GetMyStuffCta,
    private val labels: Labels,
    private val clock: Clock,
) : AssetAvailabilitySource {

    /**
     * A null id and an id without a selector both end in a single Failure whose message includes
     * the id. distinctUntilChanged runs last, so it compares results after both enrichment steps.
     */
    override fun observeAvailability(assetId: AssetId?): Flow<Result<LinkedEpisodesMarker, out Throwable>> =
        assetId?.createAssetRequest()?.let { request ->
            getPdpAsset(request).trimAndEnrichCollections(labels).enrichLinearAssetAvailability(clock).distinctUntilChanged()
        } ?: flowOf(Result.Failure(Throwable("Invalid AssetId: $assetId")))

    /**
     * Loads the asset through [GetAsset] with `useCache = false` instead of [GetPdpAsset].
     */
    override fun observeAvailabilityChanges(assetId: AssetId?): Flow<Result<LinkedEpisodesMarker, out Throwable>> =
        assetId?.createAssetRequest()?.let { request ->
            getAsset.execute(request, refresh = true)
                // GetAsset answers the other Result; its success and failure are handed on as they are.
                .map { loaded ->
                    when (loaded) {
                        is result.Result.Success -> Result.Success<LinkedEpisodesMarker, ActionError>(loaded.value)
                        is result.Result.Failure -> Result.Failure<LinkedEpisodesMarker, ActionError>(loaded.error)
                    }
                }
                .trimAndEnrichCollections(labels)
                .enrichLinearAssetAvailability(clock)
        } ?: flowOf(Result.Failure(Throwable("Invalid AssetId: $assetId")))

    /**
     * Every case except EmptyAssetIdentifier asks for the PDP collections extra content. For
     * example, a ContentAssetId becomes AssetByProviderVariantId and a ChannelAssetId becomes
     * SeriesAsset.
     */
    private fun AssetId.createAssetRequest(): AssetSelector? = when (this) {
        is ContentAssetId -> AssetByProviderVariantId(
            id = this,
            additionalContent = AssetByProviderVariantId.AdditionalContent.PdpCollectionsAdditionalContent,
        )

        is ChannelAssetId -> SeriesAsset(
            id = this,
            additionalContent = SeriesAsset.SeriesAdditionalContent.PdpCollectionsSeriesAdditionalContent,
        )

        is NodeIdRequest -> SingleLiveEvent(
            id = this,
            additionalContent = SingleLiveEvent.SingleLiveEventAdditionalContent.PdpCollectionsSingleLiveEventAdditionalContent,
        )

        is EmptyAssetIdentifier -> LinearChannelEvent(this)

        // Any other id has no asset request; callers report it as an invalid id.
        else -> null
    }

    /**
     * combine emits once both sources have emitted, then again whenever either changes.
     * listOfNotNull drops a missing CTA, so an upcoming Programme with no watch-now CTA yields
     * only the My Stuff CTA.
     */
    override fun getAssetChildren(asset: LinkedEpisodesMarker): Flow<List<CallToAction>> =
        combine(
            getWatchNowCta.invoke(asset),
            getMyStuffCta.invoke(asset),
        ) { watchNowCta, myStuffCta ->

            // Upcoming assets show the My Stuff CTA first.
            when {
                // upcoming is compared with true, so a null flag takes the default order.
                asset is Programme && asset.upcoming == true -> {
                    listOfNotNull(myStuffCta, watchNowCta)
                }
                asset is Series && asset.upcoming == true -> {
                    listOfNotNull(myStuffCta, watchNowCta)
                }
                else -> {
                    listOfNotNull(watchNowCta, myStuffCta)
                }
            }
        }
}
