/*
 * Reads the selected audio and subtitle tracks, the playback position and the duration, then
 * reports a StartPlayback analytics event for OVP or download session items. If the selected audio
 * track is not the default, it also sends an AudioChanged event, whatever the session item type.
 * Track metadata gets at most one second to arrive, and position and duration are cut down to
 * whole seconds. Nothing is sent unless a selected audio track with a language code exists, while
 * the subtitle is optional.
 */
package com.dortano.player.analytics.subtitle

import app.audio.AudioChannelType
import app.audio.Track
import com.dortano.analytics.api.AnalyticsListener
import com.dortano.player.analytics.CoreSessionItemToAssetGroupVariablesMapper
import com.dortano.player.analytics.PlaybackAnalyticsEvent
import com.dortano.player.legacy.model.session.CoreSessionItem
import com.dortano.player.usecase.AudioTracksUseCase
import com.dortano.player.usecase.GetLongUseCase
import com.dortano.player.usecase.LongUseCase
import kotlin.time.Duration.Companion.milliseconds
import kotlin.time.Duration.Companion.seconds
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.timeout
import logging.Log
import player.session.CoreSessionItemSource

internal class SendStartPlaybackEventUseCaseImpl(
    private val analytics: AnalyticsListener,
    private val getCurrentCoreSessionItemUseCase: CoreSessionItemSource,
    private val getPlaybackCurrentTimeUseCase: GetLongUseCase,
    private val getPlaybackDurationUseCase: LongUseCase,
    private val getTrackMetaDataUseCase: AudioTracksUseCase,
    private val coreSessionItemToAssetGroupVariablesMapper: CoreSessionItemToAssetGroupVariablesMapper
) : SendStartPlaybackEventUseCase {

    override suspend operator fun invoke() {
        // The catch swallows only the timeout and rethrows every other error. If no list arrives
        // within one second, the flow ends empty and firstOrNull gives null, which makes the audio
        // lookup below return without sending anything.
        val trackMetaData = getTrackMetaDataUseCase()
            .timeout(1.seconds)
            .catch { if (it !is TimeoutCancellationException) throw it }
            .firstOrNull()

        // The value is in milliseconds and is truncated, so 90500 becomes 90. It is null when the
        // flow ends without a value.
        val currentTimeSeconds = getPlaybackCurrentTimeUseCase()
            .firstOrNull()
            ?.milliseconds
            ?.inWholeSeconds

        val durationSeconds = getPlaybackDurationUseCase()
            .firstOrNull()
            ?.milliseconds
            ?.inWholeSeconds
        val subtitleTrack = trackMetaData
            ?.filterIsInstance<Track.Subtitle>()
            ?.find { it.isSelected }

        // Without a selected audio track the method returns, and no event is sent even when a
        // subtitle is selected.
        val trackAudio = trackMetaData
            ?.filterIsInstance<Track.Audio>()
            ?.find { it.isSelected } ?: return

        // A selected audio track with no language code also ends the call before any event is
        // sent.
        val activeAudioTrackLanguageCode = trackAudio.languageCode ?: return

        // Only the enum name is sent, so a missing channel type is reported as "Unknown".
        val audioChannelType = trackAudio.audioChannelType ?: AudioChannelType.Unknown

        val coreSessionItem = getCurrentCoreSessionItemUseCase()
        val assetGroupVariables = coreSessionItemToAssetGroupVariablesMapper.map(coreSessionItem)

        // For an unsupported item the StartPlayback event is only logged at debug level, and
        // execution still goes on to the AudioChanged check below.
        if (coreSessionItem.isSupportedSessionItem()) {
            analytics.onEvent(
                PlaybackAnalyticsEvent.StartPlayback(
                    subtitleStatus = subtitleTrack?.languageCode,
                    language = activeAudioTrackLanguageCode,
                    audioChannelType = audioChannelType.name,
                    assetGroupVariables = assetGroupVariables,
                    currentProgressInSeconds = currentTimeSeconds,
                    assetDurationInSeconds = durationSeconds
                )
            )
        } else {
            Log.debug { "StartPlayback event not sent, CoreSessionItem type not supported." }
        }

        /**
         * If the selected audio is not the default, also send an audio changed event.
         */
        if (!trackAudio.isDefault) {
            analytics.onEvent(
                PlaybackAnalyticsEvent.AudioChanged(
                    language = activeAudioTrackLanguageCode,
                    assetGroupVariables = assetGroupVariables,
                    currentProgressInSeconds = currentTimeSeconds,
                    assetDurationInSeconds = durationSeconds
                )
            )
        }
    }

    /**
     * A null receiver matches neither type, so it yields false.
     */
    private fun CoreSessionItem?.isSupportedSessionItem(): Boolean = this is CoreSessionItem.CoreOvpSessionItem || this is CoreSessionItem.CoreDownloadSessionItem
}
