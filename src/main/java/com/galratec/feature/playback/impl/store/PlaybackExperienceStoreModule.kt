/*
 * Builds a Store5 store that loads a playback asset experience for a key. It fetches by calling
 * the playback repository with the key's asset id and experience-context token. The wrapped result
 * is mapped to a page and converted into a fetcher result, and the store runs in the caller's
 * scope.
 */
package com.galratec.feature.playback.impl.store

import app.asset2.PlaybackAssetExperience
import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.core.repository.extensions.toStoreResponse
import kotlinx.coroutines.CoroutineScope
import mapper.toPageFromWrapper
import org.mobilenativefoundation.store.store5.Fetcher
import org.mobilenativefoundation.store.store5.Store
import org.mobilenativefoundation.store.store5.StoreBuilder
import callezo.PlaybackRepository
import playbackkey.PlaybackKey
import results.mapTo

@Instrumented
class PlaybackExperienceStoreModule {
    /**
     * Each call builds a new store instance, so callers that need shared state must reuse one
     * instance.
     */
    fun provideGetPlaybackExperienceStore(
        scope: CoroutineScope,
        networkDataSource: PlaybackRepository,
    ): Store<PlaybackKey, PlaybackAssetExperience> {
        // mapTo transforms only the wrapped experience value, and toStoreResponse then produces
        // the result form that Fetcher.ofResult requires.
        return StoreBuilder.from(fetcher = Fetcher.ofResult { key: PlaybackKey ->
            networkDataSource.fetchPlaybackExperience(
                assetId = key.assetId,
                token = key.experienceContext.token,
            ).mapTo { experience -> experience.toPageFromWrapper() }
                .toStoreResponse()
        }
        ).scope(scope).build()
    }
}
