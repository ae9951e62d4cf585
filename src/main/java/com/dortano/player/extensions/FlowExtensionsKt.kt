/*
 * Turns a playback source into a loaded playback item. It takes the first factory in a class-keyed
 * map whose key matches the source's class, creates a source from that factory, loads it and pairs
 * the result with the original source. The flow version does this for each value the flow emits.
 */
package com.dortano.player.extensions

import app.playback.PlaybackSourceItem
import app.playback.errors.PlaybackSourceException
import common.result.Result
import com.dortano.player.models.PlaybackSource
import com.dortano.player.provider.ImpressionSourceFactory
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import javax.inject.Provider as FeatureFlagProvider

internal suspend fun PlaybackSource.transform(playbackSourceProviderFactories: Map<Class<out PlaybackSource>, @JvmSuppressWildcards FeatureFlagProvider<ImpressionSourceFactory<*>>>): Result<PlaybackSourceItem, PlaybackSourceException> {
    // The first entry whose key is the source's class or a supertype of it wins, so map order
    // decides when several keys match. Only that entry's provider has get() called.
    val provider = playbackSourceProviderFactories.entries.firstOrNull {
        it.key.isAssignableFrom(this::class.java)
    }?.value?.get()

    if (provider == null) {
        return Result.Failure(
            PlaybackSourceException.MissingPlaybackSourceProvider(
                "No playback source provide was found for PlaybackSource of type ${this::class}"
            )
        )
    }

    // The cast relies on the lookup above having matched this source's class against the map key.
    @Suppress("UNCHECKED_CAST")
    val result = (provider as ImpressionSourceFactory<PlaybackSource>).createSource(this).load()
    // On success the loaded value is wrapped together with this source; on failure the error is
    // passed on unchanged.
    return when (result) {
        is Result.Success -> Result.Success(PlaybackSourceItem(this, result.value))
        is Result.Failure -> Result.Failure(result.error)
    }
}

internal fun Flow<PlaybackSource?>.transformFlow(playbackSourceProviderFactories: Map<Class<out PlaybackSource>, @JvmSuppressWildcards FeatureFlagProvider<ImpressionSourceFactory<*>>>): Flow<Result<PlaybackSourceItem, PlaybackSourceException>?> {
    // A null source becomes a null result rather than a failure, and each emission suspends while
    // its source loads.
    return this.map { source ->
        source?.transform(playbackSourceProviderFactories)
    }
}
