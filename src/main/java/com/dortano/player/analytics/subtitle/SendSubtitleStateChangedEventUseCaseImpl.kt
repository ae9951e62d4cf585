/*
 * Reports a SubtitleChanged analytics event for the subtitle choice given in Params. The id picks
 * Disabled or Enabled. The event also carries the language, asset group variables mapped from the
 * current session item, and the playback position and duration in whole seconds. Session items
 * other than OVP or download are logged as an error with an IllegalArgumentException, and no event
 * is sent.
 */
package com.dortano.player.analytics.subtitle

import com.dortano.analytics.api.AnalyticsListener
import com.dortano.analytics.api.SubtitlesStatus
import com.dortano.player.analytics.CoreSessionItemToAssetGroupVariablesMapper
import com.dortano.player.analytics.PlaybackAnalyticsEvent
import com.dortano.player.legacy.model.session.CoreSessionItem
import com.dortano.player.usecase.GetLongUseCase
import com.dortano.player.usecase.LongUseCase
import kotlin.time.Duration.Companion.milliseconds
import kotlinx.coroutines.flow.firstOrNull
import logging.Log
import app.report.ErrorReport
import player.session.CoreSessionItemSource

internal class SendSubtitleStateChangedEventUseCaseImpl(
    private val analytics: AnalyticsListener,
    private val getCurrentCoreSessionItemUseCase: CoreSessionItemSource,
    private val getPlaybackCurrentTimeUseCase: GetLongUseCase,
    private val getPlaybackDurationUseCase: LongUseCase,
    private val coreSessionItemToAssetGroupVariablesMapper: CoreSessionItemToAssetGroupVariablesMapper,
) : SendSubtitleStateChangedEventUseCase {

    override suspend operator fun invoke(params: SendSubtitleStateChangedEventUseCase.Params) {
        // No timeout is applied, so the call waits until the flow emits. A reading of 90500 ms
        // becomes 90 s.
        val currentTimeSeconds =
            getPlaybackCurrentTimeUseCase()
                .firstOrNull()
                ?.milliseconds
                ?.inWholeSeconds

        val durationSeconds =
            getPlaybackDurationUseCase()
                .firstOrNull()
                ?.milliseconds
                ?.inWholeSeconds

        // -1111 is the id of the "subtitles off" track
        val subtitlesStatus = if (params.id == -1111) {
            SubtitlesStatus.Disabled
        } else {
            // Any other id counts as enabled, whether or not a matching track exists.
            SubtitlesStatus.Enabled
        }

        val coreSessionItem = getCurrentCoreSessionItemUseCase()
        // This check runs after position and duration are read, so those flows are collected even
        // when the event is dropped.
        if (coreSessionItem !is CoreSessionItem.CoreOvpSessionItem && coreSessionItem !is CoreSessionItem.CoreDownloadSessionItem) {
            Log.error(
                ErrorReport(),
                throwable = IllegalArgumentException(
                    "SendSubtitleStateChangedEventUseCase attempt but CoreSessionItem type not supported",
                ),
            ) { "SubtitleChanged event not sent, CoreSessionItem type not supported" }

            return
        }
        // A null language is sent as an empty string.
        val subtitleLanguage = params.language.orEmpty()
        val assetGroupVariables = coreSessionItemToAssetGroupVariablesMapper.map(coreSessionItem)

        analytics.onEvent(
            PlaybackAnalyticsEvent.SubtitleChanged(
                state = subtitlesStatus,
                language = subtitleLanguage,
                assetGroupVariables = assetGroupVariables,
                currentProgressInSeconds = currentTimeSeconds,
                assetDurationInSeconds = durationSeconds,
            ),
        )
    }
}
