/*
 * Builds a Store that loads a catalog asset for an AssetSelector from the network and serves it
 * through a keyed cache that acts as the source of truth. The fetcher makes one network call,
 * chosen by the selector subtype and its additional-content variant. It converts the payload with
 * the selector's campaign and turns failures into ActionError values. Store writes each fetched
 * result into the cache through save, and readers observe the cache by key through streamAsset.
 * Every store built by one module instance shares this single cache field.
 */
package com.galratec.core.asset.store

import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.core.cache.emptyKeyedCache
import com.dortano.core.repository.extensions.toStoreResponse
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import app.apiresult.Result
import mq.NetworkDataSource
import org.mobilenativefoundation.store.store5.Fetcher
import org.mobilenativefoundation.store.store5.SourceOfTruth
import org.mobilenativefoundation.store.store5.Store
import org.mobilenativefoundation.store.store5.StoreBuilder
import app.channel.events.ActionError
import app.asset.AssetSelector
import app.asset.AssetSelector.AssetByContentId
import app.asset.AssetSelector.AssetByProviderVariantId
import app.asset.AssetSelector.SeriesAsset
import app.asset.LinearChannelEvent
import app.asset.SingleLiveEvent
import app.apiresult.map
import app.mapper5.toCampaignAtom
import app.catalog2.LinkedEpisodesMarker

@Instrumented
class AssetStoreModule {
    /**
     * Outlives any single store built here: Store reads through streamAsset and saves, deletes and
     * clears entries through this cache's methods.
     */
    private val cache = emptyKeyedCache<AssetSelector, LinkedEpisodesMarker>()

    /** streams the cached asset for the given selector */
    private fun streamAsset(input: AssetSelector): Flow<LinkedEpisodesMarker?> {
        // Used as the source-of-truth reader, so emissions for this selector reach Store
        // subscribers; a null emission means nothing is cached for it.
        return cache.observe(input)
    }

    /** provides store for getting asset */
    fun provideAssetStore(
        scope: CoroutineScope,
        networkDataSource: NetworkDataSource
    ): Store<AssetSelector, LinkedEpisodesMarker> {
        // disableCache turns off Store's own memory cache, leaving the keyed cache as the only
        // stored copy. scope sets the coroutine scope that Store runs in.
        return StoreBuilder.from(
            fetcher = Fetcher.ofResult { key: AssetSelector ->
                val response = when (key) {
                    is AssetByProviderVariantId -> when (key.additionalContent) {
                        is AssetByProviderVariantId.AdditionalContent.NoneAdditionalContent -> {
                            // Plain asset lookup: isPdpRequest is false and no extra content is
                            // requested.
                            networkDataSource.getAssetByProviderVariantId(
                                key.id.value,
                                isPdpRequest = false, contentSegments = key.userContentSegments
                            )
                        }

                        is AssetByProviderVariantId.AdditionalContent.PdpCollectionsAdditionalContent -> {
                            // Same endpoint as the plain lookup, with isPdpRequest set to true for
                            // the PDP collections variant.
                            networkDataSource.getAssetByProviderVariantId(
                                key.id.value,
                                isPdpRequest = true,
                                contentSegments = key.userContentSegments
                            )
                        }

                        is AssetByProviderVariantId.AdditionalContent.RecommendationsAdditionalContent -> {
                            // Recommendations use a separate endpoint, which takes no isPdpRequest
                            // flag.
                            networkDataSource.getAssetWithRecommendations(
                                key.id.value,
                                contentSegments = key.userContentSegments
                            )
                        }
                    }

                    is AssetByContentId -> networkDataSource.getAssetByContentId(
                        key.id.value,
                        contentSegments = key.userContentSegments
                    )

                    is SeriesAsset -> when (key.additionalContent) {
                        is SeriesAsset.SeriesAdditionalContent.NoneSeriesAdditionalContent -> {
                            // Series lookup without extra content, so isPdpRequest is false.
                            networkDataSource.getSeries(
                                key.id.value,
                                isPdpRequest = false, contentSegments = key.userContentSegments
                            )
                        }

                        is SeriesAsset.SeriesAdditionalContent.PdpCollectionsSeriesAdditionalContent -> {
                            // Same series endpoint, with isPdpRequest set to true for the PDP
                            // collections variant.
                            networkDataSource.getSeries(
                                key.id.value,
                                isPdpRequest = true, contentSegments = key.userContentSegments
                            )
                        }

                        is SeriesAsset.SeriesAdditionalContent.FreeEpisodesAdditionalContent -> {
                            // The free-episode and all-episode variants each call their own series
                            // endpoint, and neither passes a PDP flag.
                            networkDataSource.getSeriesWithFreeEpisodes(
                                key.id.value,
                                contentSegments = key.userContentSegments
                            )
                        }

                        is SeriesAsset.SeriesAdditionalContent.AllEpisodesAdditionalContent -> {
                            networkDataSource.getSeriesWithEpisodes(
                                key.id.value,
                                contentSegments = key.userContentSegments
                            )
                        }
                    }

                    is SingleLiveEvent -> {
                        // Only the PdpCollections variant sets the flag. Any other
                        // additionalContent value yields false, and the same endpoint is still
                        // called.
                        val isPdpRequest =
                            (key.additionalContent == SingleLiveEvent.SingleLiveEventAdditionalContent.PdpCollectionsSingleLiveEventAdditionalContent)
                        networkDataSource.getSingleLiveEvent(
                            key.id.value,
                            isPdpRequest,
                            contentSegments = key.userContentSegments
                        )
                    }

                    is LinearChannelEvent -> networkDataSource.getLinearChannelEvent(key.id.value, contentSegments = key.userContentSegments)
                }
                // On success the payload is converted with the selector's assetCampaign. The error
                // mapper then sorts failures: network and unknown failures become ExceptionError,
                // while HTTP and API failures become NetworkError, and both carry the throwable.
                response.map { data ->
                    val agent = key.assetCampaign
                    data.toCampaignAtom(agent)
                }.toStoreResponse(
                    errorMapper = { failure, throwable ->
                        when (failure) {
                            is Result.Failure.NetworkFailure -> ActionError.ExceptionError(throwable)
                            is Result.Failure.HttpFailure -> ActionError.NetworkError(throwable)
                            is Result.Failure.ApiFailure -> ActionError.NetworkError(throwable)
                            is Result.Failure.UnknownFailure -> ActionError.ExceptionError(throwable)
                        }
                    }
                )
            },
            sourceOfTruth = SourceOfTruth.of(
                reader = ::streamAsset,
                writer = cache::save,
                delete = cache::delete,
                deleteAll = cache::deleteAll
            )
        ).disableCache()
            .scope(scope)
            .build()
    }
}
