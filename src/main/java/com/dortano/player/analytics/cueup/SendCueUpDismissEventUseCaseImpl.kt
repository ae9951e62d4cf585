/*
 * Reports a cue-up dismissal to analytics. invoke maps the Dismiss prompt type and the caller's
 * dismiss time into an event, then forwards it to the listener.
 */
package com.dortano.player.analytics.cueup

import com.dortano.analytics.api.AnalyticsListener
import com.dortano.analytics.api.PromptEventType
import com.dortano.player.analytics.mapper.PlayerCueUpStateToCueUpEventMapper

internal class SendCueUpDismissEventUseCaseImpl(
    private val analytics: AnalyticsListener,
    private val playerCueUpStateToCueUpEventMapper: PlayerCueUpStateToCueUpEventMapper
) : SendCueUpDismissEventUseCase {

    override suspend fun invoke(params: SendCueUpDismissEventUseCase.Params) {
        // The dismiss time is forwarded as given, including null, with no range check applied
        // here.
        val event = playerCueUpStateToCueUpEventMapper.map(
            state = PromptEventType.Dismiss,
            timeToDismissCueUpInSeconds = params.timeToDismissCueUpInSeconds
        )

        // A null event skips the listener call, so this use case may finish without sending
        // anything.
        event?.let { analytics.onEvent(it) }
    }
}
