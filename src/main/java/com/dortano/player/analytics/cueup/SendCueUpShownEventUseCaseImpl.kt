/*
 * Reports that the cue-up was shown. It asks the mapper for an event of the Shown type with a null
 * dismiss time, and passes any non-null result to the analytics listener.
 */
package com.dortano.player.analytics.cueup

import com.dortano.analytics.api.AnalyticsListener
import com.dortano.analytics.api.PromptEventType
import com.dortano.player.analytics.mapper.PlayerCueUpStateToCueUpEventMapper

class SendCueUpShownEventUseCaseImpl(
    private val analytics: AnalyticsListener,
    private val playerCueUpStateToCueUpEventMapper: PlayerCueUpStateToCueUpEventMapper,
) : CueUpShownEventUseCase {
    override suspend fun invoke() {
        playerCueUpStateToCueUpEventMapper.map(
            state = PromptEventType.Shown,
            timeToDismissCueUpInSeconds = null,
        )?.let {
            analytics.onEvent(it)
        }
    }
}
