/*
 * Sends a fullscreen analytics event when the fullscreen control is clicked. invoke reads the
 * playback position and the asset duration from the first value each source emits. It then checks
 * the current session item and, only for supported item types, maps it to asset group variables.
 * The result is passed to the analytics listener as a Fullscreen event.
 */
package com.dortano.player.analytics.control

import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.analytics.api.AnalyticsListener
import com.dortano.player.analytics.CoreSessionItemToAssetGroupVariablesMapper
import com.dortano.player.analytics.PlaybackAnalyticsEvent
import com.dortano.player.legacy.model.session.CoreSessionItem
import com.dortano.player.usecase.GetLongUseCase
import com.dortano.player.usecase.LongUseCase
import kotlin.time.DurationUnit
import kotlin.time.toDuration
import kotlinx.coroutines.flow.first
import logging.Log2
import app.report.ErrorReport
import player.session.CoreSessionItemSource

@Instrumented
internal class FullScreenControlClickedEventUseCaseImpl(
    private val analytics: AnalyticsListener,
    private val getCurrentCoreSessionItemUseCase: CoreSessionItemSource,
    private val getPlaybackCurrentTimeUseCase: GetLongUseCase,
    private val getPlaybackDurationUseCase: LongUseCase,
    private val coreSessionItemToAssetGroupVariablesMapper: CoreSessionItemToAssetGroupVariablesMapper,
) : ControlClickedEventUseCase {

    override suspend fun invoke() {
        // Both readings arrive in milliseconds and become whole seconds with the fraction dropped,
        // so 90500 ms becomes 90. A null reading stays null and goes into the event as null.
        val currentProgressInSeconds =
            getPlaybackCurrentTimeUseCase().first()?.toDuration(DurationUnit.MILLISECONDS)?.inWholeSeconds
        val assetDurationInSeconds =
            getPlaybackDurationUseCase().first()?.toDuration(DurationUnit.MILLISECONDS)?.inWholeSeconds
        val event =
            getCurrentCoreSessionItemUseCase().let {
                // Only OVP and download session items are mapped to asset group variables. Any
                // other item, including null, is logged as a warning and produces no event.
                if (it !is CoreSessionItem.CoreOvpSessionItem && it !is CoreSessionItem.CoreDownloadSessionItem) {
                    Log2.warn(
                        ErrorReport(),
                        throwable = IllegalArgumentException("SendAudioStateChangedEventUseCase attempt but CoreSessionItem type not supported"),
                    ) {
                        "SubtitleChanged event not sent, CoreSessionItem type not supported"
                    }
                    null
                } else {
                    PlaybackAnalyticsEvent.Fullscreen(
                        assetGroupVariables = coreSessionItemToAssetGroupVariablesMapper.map(it),
                        currentProgressInSeconds = currentProgressInSeconds,
                        assetDurationInSeconds = assetDurationInSeconds,
                    )
                }
            }

        if (event != null) {
            analytics.onEvent(event)
        }
    }
}
