/*
 * Turns an add or remove request into a MyStuffAdd or MyStuffRemove prompt type. The mapper then
 * builds the analytics event together with the dismiss time.
 */
package com.dortano.player.analytics.cueup

import com.dortano.analytics.api.AnalyticsListener
import com.dortano.analytics.api.PromptEventType
import com.dortano.player.analytics.mapper.PlayerCueUpStateToCueUpEventMapper

internal class SendCueUpMyStuffEventUseCaseImpl(
    private val analytics: AnalyticsListener,
    private val playerCueUpStateToCueUpEventMapper: PlayerCueUpStateToCueUpEventMapper,
) : AddCueUpUseCase {
    override suspend fun invoke(params: AddCueUpUseCase.Params) {
        val state = when (params.add) {
            true -> PromptEventType.MyStuffAdd
            false -> PromptEventType.MyStuffRemove
        }

        // The event goes to the analytics listener only when the mapper returns one; a null result
        // sends nothing and raises no error.
        playerCueUpStateToCueUpEventMapper.map(
            state = state,
            timeToDismissCueUpInSeconds = params.timeToDismissCueUpInSeconds,
        )?.let {
            analytics.onEvent(it)
        }
    }
}
