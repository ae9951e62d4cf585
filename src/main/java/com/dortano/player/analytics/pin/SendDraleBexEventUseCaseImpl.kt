/*
 * Turns a pin event into a playback analytics event and passes it to the analytics listener. Each
 * call first reads the current playback position and the duration, each as the first value of its
 * flow. It converts both from milliseconds to whole seconds and maps the current session item to
 * asset group variables. It then attaches these three values to the event type that the pin event
 * selects.
 */
package com.dortano.player.analytics.pin

import com.dortano.analytics.api.AnalyticsListener
import com.dortano.player.analytics.CoreSessionItemToAssetGroupVariablesMapper
import com.dortano.player.analytics.PlaybackAnalyticsEvent
import com.dortano.player.analytics.pin.SendDraleBexEventUseCase.PinEvent
import com.dortano.player.legacy.model.session.CoreSessionItem
import com.dortano.player.usecase.GetLongUseCase
import com.dortano.player.usecase.LongUseCase
import kotlinx.coroutines.flow.first
import kotlin.time.Duration.Companion.milliseconds
import player.session.CoreSessionItemSource

/**
 * An implementation of [SendDraleBexEventUseCase] that tracks user interactions
 * related to the PIN prompt displayed during video playback.
 *
 */
public class SendDraleBexEventUseCaseImpl(
    private val analytics: AnalyticsListener,
    private val getCurrentCoreSessionItemUseCase: CoreSessionItemSource,
    private val getPlaybackCurrentTimeUseCase: GetLongUseCase,
    private val getPlaybackDurationUseCase: LongUseCase,
    private val coreSessionItemToAssetGroupVariablesMapper: CoreSessionItemToAssetGroupVariablesMapper,
) : SendDraleBexEventUseCase {

    override suspend fun invoke(params: PinEvent) {
        // first() suspends until the flow emits. inWholeSeconds truncates, so 90_500 ms becomes 90
        // s. A null first value stays null instead of becoming zero.
        val currentProgressInSeconds: Long? = getPlaybackCurrentTimeUseCase().first()?.milliseconds?.inWholeSeconds
        val assetDurationInSeconds: Long? = getPlaybackDurationUseCase().first()?.milliseconds?.inWholeSeconds

        // The session item may be null and is passed to the mapper as is.
        val currentCoreSessionItem: CoreSessionItem? = getCurrentCoreSessionItemUseCase()
        val assetGroupVariables = coreSessionItemToAssetGroupVariablesMapper
            .map(
                coreSessionItem = currentCoreSessionItem,
            )

        // The when is used as an expression over the enum, so a new PinEvent value will not
        // compile until it gets a branch here.
        when (params) {
            PinEvent.DraleBex -> PlaybackAnalyticsEvent.DraleBex(
                assetGroupVariables = assetGroupVariables,
                currentProgressInSeconds = currentProgressInSeconds,
                assetDurationInSeconds = assetDurationInSeconds,
            )
            // A successful pin entry is reported as DraleBexSuccess, not as a separate entry
            // event.
            PinEvent.PinEntry -> PlaybackAnalyticsEvent.DraleBexSuccess(
                assetGroupVariables = assetGroupVariables,
                currentProgressInSeconds = currentProgressInSeconds,
                assetDurationInSeconds = assetDurationInSeconds,
            )
            PinEvent.PinEntryError -> PlaybackAnalyticsEvent.DraleBexError(
                assetGroupVariables = assetGroupVariables,
                currentProgressInSeconds = currentProgressInSeconds,
                assetDurationInSeconds = assetDurationInSeconds,
            )
        }.let { event ->
            analytics.onEvent(event)
        }
    }
}
