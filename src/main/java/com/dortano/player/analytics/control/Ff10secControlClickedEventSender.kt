/*
 * Reports a fast-forward-10-seconds control click: invoke maps the fixed
 * PlayerAction.FastForward10SecAction through the shared mapper and hands the resulting event to
 * the analytics listener.
 */
package com.dortano.player.analytics.control

import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.analytics.api.AnalyticsListener
import com.dortano.analytics.api.PlayerAction
import com.dortano.player.analytics.mapper.PlayerControlEventToControlClickedEventMapper

@Instrumented
internal class Ff10secControlClickedEventSender(
    private val analytics: AnalyticsListener,
    private val playerControlEventToControlClickedEventMapper: PlayerControlEventToControlClickedEventMapper
) : SendFf10secControlClickedEventUseCase {
    override suspend fun invoke() {
        // A null mapping result sends nothing, so no event reaches analytics.
        playerControlEventToControlClickedEventMapper.map(PlayerAction.FastForward10SecAction)?.let {
            analytics.onEvent(it)
        }
    }
}
