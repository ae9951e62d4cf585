/*
 * Reports a picture-in-picture enter or exit to the analytics listener. The event is tagged with
 * asset group variables from the current session item and with the playback position and duration.
 * Position and duration are read first, each from the first value of its flow, and then the
 * session item is mapped. No null check guards this event, so each call sends one.
 */
package com.dortano.player.analytics.pictureinpicture

import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.analytics.api.AnalyticsListener
import com.dortano.analytics.api.PipEventType
import com.dortano.player.analytics.CoreSessionItemToAssetGroupVariablesMapper
import com.dortano.player.analytics.PlaybackAnalyticsEvent
import com.dortano.player.usecase.GetLongUseCase
import com.dortano.player.usecase.LongUseCase
import kotlinx.coroutines.flow.first
import kotlin.time.DurationUnit
import kotlin.time.toDuration

@Instrumented
class SendIsInPictureInPictureModeEventUseCaseImpl(
    private val analytics: AnalyticsListener,
    private val coreSessionItemToAssetGroupVariablesMapper: CoreSessionItemToAssetGroupVariablesMapper,
    private val getCurrentCoreSessionItemUseCase: player.session.CoreSessionItemSource,
    private val getPlaybackCurrentTimeUseCase: GetLongUseCase,
    private val getPlaybackDurationUseCase: LongUseCase,
) : SendIsInPictureInPictureModeEventUseCase {
    override suspend fun invoke(params: SendIsInPictureInPictureModeEventUseCase.Params) {
        // Truncates to whole seconds, so 1999 ms gives 1. A null emission yields null.
        val currentProgressInSeconds = getPlaybackCurrentTimeUseCase()
            .first()?.toDuration(DurationUnit.MILLISECONDS)?.inWholeSeconds

        val assetDurationInSeconds = getPlaybackDurationUseCase()
            .first()?.toDuration(DurationUnit.MILLISECONDS)?.inWholeSeconds

        // Only true maps to ENTER; false reports EXIT. Repeated false calls each send another
        // EXIT.
        val action = if (params.isInPictureInPictureMode) PipEventType.ENTER else PipEventType.EXIT

        val assetGroupVariables = coreSessionItemToAssetGroupVariablesMapper.map(
            coreSessionItem = getCurrentCoreSessionItemUseCase(),
        )

        analytics.onEvent(
            PlaybackAnalyticsEvent.PictureInPicture(
                action = action,
                assetGroupVariables = assetGroupVariables,
                currentProgressInSeconds = currentProgressInSeconds,
                assetDurationInSeconds = assetDurationInSeconds,
            ),
        )
    }
}
