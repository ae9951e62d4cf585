/*
 * Sends a subtitle-toggle gesture analytics event that carries the current playback position and
 * the asset duration, each converted from milliseconds to whole seconds. The position and duration
 * are the first values emitted by their flows, and the enabled or disabled state comes from
 * comparing the requested state with a sentinel. The event is built only for OVP and download
 * session items, using asset variables mapped from the item. Any other item type, or no item, is
 * logged as a warning and no event is sent.
 */
package com.dortano.player.analytics.subtitle

import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.analytics.api.AnalyticsListener
import com.dortano.analytics.api.SubtitlesGestureState
import com.dortano.player.analytics.CoreSessionItemToAssetGroupVariablesMapper
import com.dortano.player.analytics.PlaybackAnalyticsEvent
import com.dortano.player.legacy.model.session.CoreSessionItem
import com.dortano.player.usecase.GetLongUseCase
import com.dortano.player.usecase.LongUseCase
import kotlinx.coroutines.flow.firstOrNull
import logging.Log2
import logtag.LogTag
import player.session.CoreSessionItemSource
import kotlin.time.Duration.Companion.milliseconds

@Instrumented
internal class ToggleSubtitleEventUseCaseImpl(
    private val analytics: AnalyticsListener,
    private val getCurrentCoreSessionItemUseCase: CoreSessionItemSource,
    private val getPlaybackCurrentTimeUseCase: GetLongUseCase,
    private val getPlaybackDurationUseCase: LongUseCase,
    private val coreSessionItemToAssetGroupVariablesMapper: CoreSessionItemToAssetGroupVariablesMapper,
) : ToggleSubtitleEventUseCase {

    override suspend operator fun invoke(params: ToggleSubtitleEventUseCase.Params) {
        // firstOrNull gives null if the flow completes without emitting, so the event then carries
        // null progress; inWholeSeconds truncates, so 90500 ms becomes 90.
        val currentProgressInSeconds =
            getPlaybackCurrentTimeUseCase().firstOrNull()?.milliseconds?.inWholeSeconds
        val assetDurationInSeconds =
            getPlaybackDurationUseCase().firstOrNull()?.milliseconds?.inWholeSeconds
        // Only the exact sentinel value means Disabled; every other value, including other
        // negatives, counts as Enabled.
        val state = if (params.state != AUDIO_INVALID_VALUE) {
            SubtitlesGestureState.Enabled
        } else {
            SubtitlesGestureState.Disabled
        }
        // Binding the item as the when subject smart-casts it, so the mapper below receives the
        // narrowed type.
        when (val currentCoreSessionItem = getCurrentCoreSessionItemUseCase()) {
            is CoreSessionItem.CoreOvpSessionItem,
            is CoreSessionItem.CoreDownloadSessionItem,
            -> {
                // Both matched item types go through the same mapping and event shape.
                val assetGroupVariables =
                    coreSessionItemToAssetGroupVariablesMapper.map(currentCoreSessionItem)
                analytics.onEvent(
                    PlaybackAnalyticsEvent.ToggleSubtitlesGesture(
                        state = state,
                        assetGroupVariables = assetGroupVariables,
                        assetDuration = assetDurationInSeconds,
                        assetProgress = currentProgressInSeconds,
                    ),
                )
            }

            else -> Log2.warn(
                LogTag(),
                IllegalArgumentException("ToggleSubtitleEventUseCase attempt but CoreSessionItem type not supported"),
                message = { "ToggleSubtitle event not sent, CoreSessionItem type not supported" },
            )
        }
    }

    private companion object {
        /**
         * The only params.state value that produces SubtitlesGestureState.Disabled.
         */
        private const val AUDIO_INVALID_VALUE = -1111
    }
}
