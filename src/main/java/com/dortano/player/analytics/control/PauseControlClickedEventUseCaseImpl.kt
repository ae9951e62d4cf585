/*
 * Reports a pause control click by mapping a PauseAction to a control-clicked event and sending it
 * to the analytics listener. The action records whether the user clicked the control.
 */
package com.dortano.player.analytics.control

import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.analytics.api.AnalyticsListener
import com.dortano.analytics.api.PlayerAction
import com.dortano.player.analytics.mapper.PlayerControlEventToControlClickedEventMapper

@Instrumented
internal class PauseControlClickedEventUseCaseImpl(
    private val analytics: AnalyticsListener,
    private val playerControlEventToControlClickedEventMapper: PlayerControlEventToControlClickedEventMapper,
) : PauseControlClickedEventUseCase {

    override suspend operator fun invoke(params: PauseControlClickedEventUseCase.Params) {
        // isClick travels inside the action so the mapper can tell user clicks from other pauses.
        // A null mapping sends nothing.
        playerControlEventToControlClickedEventMapper.map(PlayerAction.PauseAction(params.isClick))?.let {
            analytics.onEvent(it)
        }
    }
}
