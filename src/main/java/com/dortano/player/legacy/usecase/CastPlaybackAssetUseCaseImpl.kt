/*
 * Starts a cast session for the asset in the incoming playback params unless the cast receiver
 * already plays that asset. It resolves the asset id and compares it with the current cast
 * session's id. Only on a mismatch does it map the session item with the playback position and
 * pass it to StartCastSessionUseCase.
 */
package com.dortano.player.legacy.usecase

import app.playersession.PlaybackParamsMapper
import castmapper.CoreOvpSessionItemToCastSessionItemMapper
import castsession.StartCastSessionUseCase
import chromecast.GetCurrentCastSessionAssetIdUseCase
import com.newrelic.agent.android.instrumentation.Instrumented

@Instrumented
internal class CastPlaybackAssetUseCaseImpl(
    private val startCastSessionUseCase: StartCastSessionUseCase,
    private val coreOvpSessionItemToCastSessionItemMapper: CoreOvpSessionItemToCastSessionItemMapper,
    private val getCurrentCastSessionAssetIdUseCase: GetCurrentCastSessionAssetIdUseCase
) : PlaybackParamsMapper {

    override suspend fun invoke(params: PlaybackParamsMapper.Params) {
        val currentCastSessionAssetId = getCurrentCastSessionAssetIdUseCase()
        // Prefers providerVariantId3 and falls back to assetId when it is null or blank; for
        // example, null becomes "" and then takes assetId.
        val newAssetId = (params.coreOvpSessionItem.providerVariantId3 ?: "")
            .ifBlank { params.coreOvpSessionItem.assetId }

        // When the same asset is already casting, no new session is started.
        if (newAssetId == currentCastSessionAssetId) return

        startCastSessionUseCase(
            StartCastSessionUseCase.Params(
                sessionItem = coreOvpSessionItemToCastSessionItemMapper.updatePlaybackPosition(
                    assetIdProviderVariantCurrent = params.coreOvpSessionItem,
                    playbackPosition = params.playbackPosition
                )
            )
        )
    }
}
