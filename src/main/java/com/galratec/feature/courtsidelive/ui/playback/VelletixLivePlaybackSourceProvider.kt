/*
 * Produces a playback item for one live source. It checks the type, fetches the first emitted
 * playback experience by provider variant id, and passes it to the mapper. An Unknown type, a
 * missing or empty variant id, a failed emission or a null mapper result all collapse into the
 * same InvalidPlaybackSource failure, so callers cannot tell them apart. Providers are made one
 * per source through the nested Factory.
 */
package com.galratec.feature.courtsidelive.ui.playback

import app.playback.PlaybackItem

import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.core.coroutines.DispatcherProvider
import com.dortano.player.provider.PendingImpressionSource

import kotlinx.coroutines.flow.first
import kotlinx.coroutines.withContext

import app.playback.errors.PlaybackSourceException
import app.playback.errors.PlaybackSourceException.InvalidPlaybackSource
import common.result.Result
import wg.AssetIdType
import zg.GetPlaybackExperienceUseCase

/**
 * Resolves a VelletixLivePlaybackSource into a PlaybackItem by fetching its playback experience
 * on the IO dispatcher.
 */
@Instrumented
internal class VelletixLivePlaybackSourceProvider(
    private val source: VelletixLivePlaybackSource,
    private val dispatcherProvider: DispatcherProvider,
    private val getPlaybackExperienceUseCase: GetPlaybackExperienceUseCase,
) : PendingImpressionSource {

    /**
     * Callers pass only the source, and the implementation supplies the dispatcher and use case.
     */
    interface Factory {
        fun create(source: VelletixLivePlaybackSource): VelletixLivePlaybackSourceProvider
    }

    override suspend operator fun invoke(): Result<PlaybackItem, PlaybackSourceException> {
        return withContext(dispatcherProvider.io()) {
            val type = PlaybackItem.Body.Content.AssetType.fromValue(source.type ?: "")

            // Only Unknown is rejected here. Other unsupported types still trigger the fetch, then
            // fail when the mapper returns null.
            if (type == PlaybackItem.Body.Content.AssetType.Unknown) return@withContext Result.Failure(InvalidPlaybackSource)

            source.providerVariantId?.takeIf { it.isNotEmpty() }?.let { providerVariantId ->
                val assetIdType = AssetIdType.ProviderVariant
                // first() suspends until the flow emits once, then stops collecting. A Failure
                // result becomes null and falls through to the InvalidPlaybackSource fallback.
                getPlaybackExperienceUseCase
                    .observe(
                        assetId = providerVariantId,
                        assetIdType = assetIdType,
                    )
                    .first()
                    ?.let { result ->
                        when (result) {
                            is Result.Success -> result.value
                            is Result.Failure -> null
                        }
                    }
                    ?.toPlaybackItem(source)
                    ?.let {
                        Result.Success(
                            it
                        )
                    }
            } ?: Result.Failure(InvalidPlaybackSource)
        }
    }

}
