/*
 * Reports a cue-up click to analytics. It follows the same path as the autoplay and dismiss
 * senders and differs only in passing the Click prompt type to the shared mapper.
 */
package com.dortano.player.analytics.cueup

import com.dortano.analytics.api.AnalyticsListener
import com.dortano.analytics.api.PromptEventType
import com.dortano.player.analytics.mapper.PlayerCueUpStateToCueUpEventMapper

internal class SendCueUpClickEventUseCaseImpl(
    private val analytics: AnalyticsListener,
    private val playerCueUpStateToCueUpEventMapper: PlayerCueUpStateToCueUpEventMapper
) : SendCueUpClickEventUseCase {

    override suspend fun invoke(params: SendCueUpClickEventUseCase.Params) {
        val event = playerCueUpStateToCueUpEventMapper.map(
            state = PromptEventType.Click,
            timeToDismissCueUpInSeconds = params.timeToDismissCueUpInSeconds
        )

        // If the mapper yields null, nothing is sent and the call returns normally.
        event?.let { analytics.onEvent(it) }
    }
}
