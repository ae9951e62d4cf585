/*
 * Reports a cue-up autoplay to analytics. invoke passes the Autoplay prompt type and the caller's
 * dismiss time to the shared cue-up mapper, then hands any resulting event to the listener.
 */
package com.dortano.player.analytics.cueup

import com.dortano.analytics.api.AnalyticsListener
import com.dortano.analytics.api.PromptEventType
import com.dortano.player.analytics.mapper.PlayerCueUpStateToCueUpEventMapper

internal class SendCueUpAutoPlayEventUseCaseImpl(
    private val analytics: AnalyticsListener,
    private val playerCueUpStateToCueUpEventMapper: PlayerCueUpStateToCueUpEventMapper
) : SendCueUpAutoPlayEventUseCase {

    override suspend fun invoke(params: SendCueUpAutoPlayEventUseCase.Params) {
        // The nullable dismiss time is passed on unchanged, so the mapper alone decides how a null
        // time is handled.
        val event = playerCueUpStateToCueUpEventMapper.map(
            state = PromptEventType.Autoplay,
            timeToDismissCueUpInSeconds = params.timeToDismissCueUpInSeconds
        )

        // A null event ends the call silently without notifying the listener.
        event?.let { analytics.onEvent(it) }
    }
}
