/*
 * Reports a close control click by mapping PlayerAction.CloseAction to an analytics event and
 * passing it to the listener, the same flow as the other senders in this package.
 */
package com.dortano.player.analytics.control

import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.analytics.api.AnalyticsListener
import com.dortano.analytics.api.PlayerAction
import com.dortano.player.analytics.mapper.PlayerControlEventToControlClickedEventMapper

@Instrumented
internal class SendCloseControlClickedEventSender(
    private val analytics: AnalyticsListener,
    private val playerControlEventToControlClickedEventMapper: PlayerControlEventToControlClickedEventMapper
) : SendCloseControlClickedEventUseCase {
    override suspend fun invoke() {
        // Null from the mapper skips the event.
        playerControlEventToControlClickedEventMapper.map(PlayerAction.CloseAction)?.let {
            analytics.onEvent(it)
        }
    }
}
