package com.galratec.core.asset.player.factory

import app.asset.AssetSelector
import app.asset.SingleLiveEvent
import app.channel.events.AssetId
import app.channel.events.NodeIdRequest
import app.playback.PlaybackItem
import app.playback.errors.PlaybackSourceException
import app.playback.source.AssetPlaybackSource
import com.galratec.core.asset.usecase.GetAsset
import com.dortano.core.coroutines.DispatcherProvider
import com.dortano.player.provider.PendingImpressionSource
import common.result.Result
import dagger.assisted.Assisted
import dagger.assisted.AssistedFactory
import dagger.assisted.AssistedInject
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.withContext
import playback.catalog.toDomain

class AssetPlaybackSourceProvider @AssistedInject constructor(
    @Assisted private val source: AssetPlaybackSource,
    private val dispatcherProvider: DispatcherProvider,
    private val getAsset: GetAsset,
) : PendingImpressionSource {

    @AssistedFactory
    fun interface Factory {
        fun create(source: AssetPlaybackSource): AssetPlaybackSourceProvider
    }

    /**
     * Only three id kinds are playable here; a ChannelAssetId or EmptyAssetIdentifier falls to
     * else and returns null.
     */
    private fun AssetId.toPlaybackSource(): AssetSelector? {
        return when (this) {
            is AssetId.ContentAssetId -> AssetSelector.AssetByProviderVariantId(this)
            is AssetId.ContentId -> AssetSelector.AssetByContentId(this)
            is NodeIdRequest -> SingleLiveEvent(this)
            else -> null
        }
    }

    override suspend operator fun invoke(): Result<PlaybackItem, PlaybackSourceException> {
        // The whole lookup runs on the io dispatcher.
        return withContext(dispatcherProvider.io()) {
            // With no selector, the result is InvalidPlaybackSource and GetAsset is never called.
            val selector = source.assetId.toPlaybackSource()
                ?: return@withContext Result.Failure(PlaybackSourceException.InvalidPlaybackSource)

            // Only the first emission of the flow is used; a Failure or a null emission both give
            // a null marker.
            val marker = getAsset.execute(selector, false).first()?.let { result ->
                when (result) {
                    is Result.Success -> result.value
                    is Result.Failure -> null
                }
            }
            marker.toDomain(null, source.metadata)?.let { Result.Success(it) }
                ?: Result.Failure(PlaybackSourceException.InvalidPlaybackSource)
        }
    }
}
