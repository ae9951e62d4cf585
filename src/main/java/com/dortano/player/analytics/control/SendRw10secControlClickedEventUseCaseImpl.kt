/*
 * Reports a rewind control click. invoke needs no arguments, maps the constant
 * PlayerAction.Rewind10SecAction into an event, and hands that event to the analytics listener.
 */
package com.dortano.player.analytics.control

import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.analytics.api.AnalyticsListener
import com.dortano.analytics.api.PlayerAction
import com.dortano.player.analytics.mapper.PlayerControlEventToControlClickedEventMapper

@Instrumented
class SendRw10secControlClickedEventUseCaseImpl(
    private val analytics: AnalyticsListener,
    private val playerControlEventToControlClickedEventMapper: PlayerControlEventToControlClickedEventMapper,
) : SendRw10secControlClickedEventUseCase {

    override suspend operator fun invoke() {
        // The ?.also guard means a null from the mapper ends the call without any onEvent call.
        playerControlEventToControlClickedEventMapper.map(PlayerAction.Rewind10SecAction)?.also {
            analytics.onEvent(it)
        }
    }
}
