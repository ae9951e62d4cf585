/*
 * Finds the trailer for a TrailerPlaybackSource when the player invokes it. The asset id becomes
 * an AssetSelector that asks for PDP collection content, GetAsset loads the asset, and findTrailer
 * picks the trailer of the requested type from it. A missing selector, a failed or empty load, or
 * no matching trailer each end as a Failure with InvalidPlaybackSource.
 */
package com.galratec.core.asset.player.factory

import app.asset.AssetSelector
import app.asset.LinearChannelEvent
import app.asset.SingleLiveEvent
import app.channel.events.AssetId
import app.channel.events.EmptyAssetIdentifier
import app.channel.events.NodeIdRequest
import app.playback.PlaybackItem
import app.playback.errors.PlaybackSourceException
import app.playback.source.TrailerPlaybackSource
import com.galratec.core.asset.usecase.GetAsset
import com.dortano.core.coroutines.DispatcherProvider
import com.dortano.player.provider.PendingImpressionSource
import common.result.Result
import dagger.assisted.Assisted
import dagger.assisted.AssistedFactory
import dagger.assisted.AssistedInject
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.withContext
import playback.catalog.findTrailer

class TrailerAssetPlaybackSourceProvider @AssistedInject constructor(
    @Assisted private val source: TrailerPlaybackSource,
    private val getAsset: GetAsset,
    private val dispatcherProvider: DispatcherProvider,
) : PendingImpressionSource {

    @AssistedFactory
    fun interface Factory {
        fun create(source: TrailerPlaybackSource): TrailerAssetPlaybackSourceProvider
    }

    /**
     * Unlike the plain asset provider, this also accepts ChannelAssetId, as a series, and
     * EmptyAssetIdentifier, as a linear channel event. It adds PDP collections extra content for
     * the other three kinds, where trailers are looked for; an AssetId.ContentId falls to else and
     * returns null.
     */
    private fun AssetId.toPlaybackSource(): AssetSelector? {
        return when (this) {
            is AssetId.ContentAssetId -> AssetSelector.AssetByProviderVariantId(
                this,
                additionalContent = AssetSelector.AssetByProviderVariantId.AdditionalContent.PdpCollectionsAdditionalContent
            )
            is AssetId.ChannelAssetId -> AssetSelector.SeriesAsset(
                this,
                additionalContent = AssetSelector.SeriesAsset.SeriesAdditionalContent.PdpCollectionsSeriesAdditionalContent
            )
            is NodeIdRequest -> SingleLiveEvent(
                this,
                additionalContent = SingleLiveEvent.SingleLiveEventAdditionalContent.PdpCollectionsSingleLiveEventAdditionalContent
            )
            is EmptyAssetIdentifier -> LinearChannelEvent(this)
            else -> null
        }
    }

    override suspend operator fun invoke(): Result<PlaybackItem, PlaybackSourceException> {
        return withContext(dispatcherProvider.io()) {
            // With no selector, the result is InvalidPlaybackSource and no asset is loaded.
            val selector = source.assetId.toPlaybackSource()
                ?: return@withContext Result.Failure(PlaybackSourceException.InvalidPlaybackSource)

            // Only the first emission is taken; a Failure or null emission leaves marker null.
            val marker = getAsset.execute(selector, false).first()?.let { result ->
                when (result) {
                    is Result.Success -> result.value
                    is Result.Failure -> null
                }
            }
            // A null marker skips findTrailer through the safe call, and a missing trailer of
            // source.trailerType gives the same InvalidPlaybackSource failure.
            marker?.findTrailer(source.trailerType)?.let { Result.Success(it) }
                ?: Result.Failure(PlaybackSourceException.InvalidPlaybackSource)
        }
    }
}
