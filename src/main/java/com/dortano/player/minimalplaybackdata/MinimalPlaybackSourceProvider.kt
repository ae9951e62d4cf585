/*
 * Loads a playback item from a MinimalPlaybackSource on the IO dispatcher. It converts the
 * source's type string into a movie asset type. An Unknown type becomes an InvalidPlaybackSource
 * failure; any other type yields a movie PlaybackItem identified by the provider variant id.
 * Instances are created per source through the assisted factory, with the dispatcher provider
 * injected.
 */
package com.dortano.player.minimalplaybackdata

import com.dortano.core.coroutines.DispatcherProvider
import com.dortano.player.provider.PendingImpressionSource
import dagger.assisted.Assisted
import dagger.assisted.AssistedFactory
import dagger.assisted.AssistedInject
import app.playback.errors.PlaybackSourceException
import kotlinx.coroutines.withContext
import app.playback.PlaybackItem
import common.result.Result

public class MinimalPlaybackSourceProvider @AssistedInject constructor(
    @Assisted private val source: MinimalPlaybackSource,
    private val dispatcherProvider: DispatcherProvider,
) : PendingImpressionSource {

    override suspend fun load(): Result<PlaybackItem, PlaybackSourceException> = withContext(dispatcherProvider.io()) {
        // A null type is passed to fromValue as an empty string instead of failing at this point.
        val type = PlaybackItem.Metadata.Movie.AssetType.fromValue(this@MinimalPlaybackSourceProvider.source.type ?: "")

        if (type == PlaybackItem.Metadata.Movie.AssetType.Unknown) {
            return@withContext Result.Failure(PlaybackSourceException.InvalidPlaybackSource)
        }

        val playbackItem = PlaybackItem(
            identifier = PlaybackItem.Identifier.Id(
                "",
                this@MinimalPlaybackSourceProvider.source.providerVariantId,
                null,
            ),
            metadata = PlaybackItem.Metadata.Movie(type),
        )

        Result.Success(playbackItem)
    }

    /**
     * Dagger generates the implementation. The source is supplied at call time, and the other
     * constructor dependencies are injected.
     */
    @AssistedFactory
    public interface MinimalPlaybackSourceProviderFactory {
        public fun create(source: MinimalPlaybackSource): MinimalPlaybackSourceProvider
    }
}
