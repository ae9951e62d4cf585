/*
 * Builds and sends an AudioChanged analytics event carrying the selected audio language. Playback
 * position and duration are each taken as the first value of their flows and truncated from
 * milliseconds to whole seconds. The current session item is fetched only after that. OVP and
 * download session items yield an event with asset group variables mapped from the item, while any
 * other item type only logs a warning and sends nothing.
 */
package com.dortano.player.analytics.audio

import app.report.ErrorReport
import com.dortano.analytics.api.AnalyticsListener
import com.dortano.player.analytics.CoreSessionItemToAssetGroupVariablesMapper
import com.dortano.player.analytics.PlaybackAnalyticsEvent
import com.dortano.player.legacy.model.session.CoreSessionItem
import com.dortano.player.usecase.GetLongUseCase
import com.dortano.player.usecase.LongUseCase
import kotlinx.coroutines.flow.first
import logging.Log2
import player.session.CoreSessionItemSource
import kotlin.time.Duration.Companion.milliseconds

internal class SendAudioStateChangedEventUseCaseImpl(
    private val analytics: AnalyticsListener,
    private val getCurrentCoreSessionItemUseCase: CoreSessionItemSource,
    private val getPlaybackCurrentTimeUseCase: GetLongUseCase,
    private val getPlaybackDurationUseCase: LongUseCase,
    private val coreSessionItemToAssetGroupVariablesMapper: CoreSessionItemToAssetGroupVariablesMapper,
) : AudioStateChangedUseCase {
    override suspend fun invoke(params: AudioStateChangedUseCase.Params) {
        // Suspends until the time flow emits; a null time stays null, and 59_999 ms becomes 59 s
        // because whole seconds truncate.
        val currentProgressInSeconds = getPlaybackCurrentTimeUseCase()
            .first()
            ?.milliseconds
            ?.inWholeSeconds
        val assetDurationInSeconds = getPlaybackDurationUseCase()
            .first()
            ?.milliseconds
            ?.inWholeSeconds

        // Both playback reads have already run, so they happen even when the item type turns out
        // to be unsupported.
        val item = getCurrentCoreSessionItemUseCase()
        // In both supported branches a null language is sent as an empty string through orEmpty.
        val event = when (item) {
            is CoreSessionItem.CoreOvpSessionItem ->
                PlaybackAnalyticsEvent.AudioChanged(
                    language = params.language.orEmpty(),
                    assetGroupVariables = coreSessionItemToAssetGroupVariablesMapper.map(item),
                    currentProgressInSeconds = currentProgressInSeconds,
                    assetDurationInSeconds = assetDurationInSeconds,
                )

            is CoreSessionItem.CoreDownloadSessionItem ->
                PlaybackAnalyticsEvent.AudioChanged(
                    language = params.language.orEmpty(),
                    assetGroupVariables = coreSessionItemToAssetGroupVariablesMapper.map(item),
                    currentProgressInSeconds = currentProgressInSeconds,
                    assetDurationInSeconds = assetDurationInSeconds,
                )

            else -> {
                // The exception is passed to the warning, never thrown, so the caller continues
                // normally.
                Log2.warn(
                    ErrorReport(),
                    throwable = IllegalArgumentException(
                        "SendAudioStateChangedEventUseCase attempt but CoreSessionItem type not supported",
                    ),
                    message = { "SubtitleChanged event not sent, CoreSessionItem type not supported" },
                )
                null
            }
        }
        // The listener is called only when a supported item produced an event.
        event?.let { analytics.onEvent(it) }
    }
}
