/*
 * Builds and sends an AudioChannelSet analytics event when an audio channel is set. It reads the
 * first value of the playback time flow and the duration flow, converts each from milliseconds to
 * whole seconds, and then fetches the current session item. Only OVP and download session items
 * produce an event, with asset group variables mapped from the item. Any other item type is logged
 * as a warning, and nothing reaches the analytics listener.
 */
package com.dortano.player.analytics.audio

import app.audio.AudioChannelType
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

internal class SendAudioChannelSetEventUseCaseImpl(
    private val analytics: AnalyticsListener,
    private val getCurrentCoreSessionItemUseCase: CoreSessionItemSource,
    private val getPlaybackCurrentTimeUseCase: GetLongUseCase,
    private val getPlaybackDurationUseCase: LongUseCase,
    private val coreSessionItemToAssetGroupVariablesMapper: CoreSessionItemToAssetGroupVariablesMapper,
) : AudioChannelSetUseCase {
    override suspend fun invoke(params: AudioChannelSetUseCase.Params) {
        // A null channel type is reported as Unknown, so a sent event still carries a type name.
        val audioChannelType = params.audioChannelType ?: AudioChannelType.Unknown
        // Takes only the first emitted value, suspending until one arrives; a null value stays
        // null, and truncation turns 90_900 ms into 90 s.
        val currentProgressInSeconds = getPlaybackCurrentTimeUseCase()
            .first()
            ?.milliseconds
            ?.inWholeSeconds
        // Duration is read the same way and before the item type is known, so both reads happen
        // even when no event is sent.
        val assetDurationInSeconds = getPlaybackDurationUseCase()
            .first()
            ?.milliseconds
            ?.inWholeSeconds

        val item = getCurrentCoreSessionItemUseCase()

        val event = when (item) {
            is CoreSessionItem.CoreOvpSessionItem ->
                PlaybackAnalyticsEvent.AudioChannelSet(
                    audioChannelType = audioChannelType.name,
                    assetGroupVariables = coreSessionItemToAssetGroupVariablesMapper.map(item),
                    currentProgressInSeconds = currentProgressInSeconds,
                    assetDurationInSeconds = assetDurationInSeconds,
                )

            is CoreSessionItem.CoreDownloadSessionItem ->
                PlaybackAnalyticsEvent.AudioChannelSet(
                    audioChannelType = audioChannelType.name,
                    assetGroupVariables = coreSessionItemToAssetGroupVariablesMapper.map(item),
                    currentProgressInSeconds = currentProgressInSeconds,
                    assetDurationInSeconds = assetDurationInSeconds,
                )

            else -> {
                // The exception is only attached to the warning, never thrown, so invoke returns
                // normally for unsupported items.
                Log2.warn(
                    ErrorReport(),
                    throwable = IllegalArgumentException(
                        "SendAudioChannelSetEventUseCase attempt but CoreSessionItem type not supported",
                    ),
                    message = { "AudioChannelSet event not sent, CoreSessionItem type not supported" },
                )
                null
            }
        }
        // Only a non-null event reaches the analytics listener.
        event?.let { analytics.onEvent(it) }
    }
}
