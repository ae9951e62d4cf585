/*
 * Reports a mute or unmute click through the SendSkipRecapControlClickEventUseCase contract:
 * invoke picks a PlayerAction from params.isMuted, maps it with the shared mapper and sends any
 * non-null event to the analytics listener.
 */
package com.dortano.player.analytics.control

import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.analytics.api.AnalyticsListener
import com.dortano.analytics.api.PlayerAction
import com.dortano.player.analytics.mapper.PlayerControlEventToControlClickedEventMapper

@Instrumented
internal class SoundControlClickedEventSender(
    private val analytics: AnalyticsListener,
    private val playerControlEventToControlClickedEventMapper: PlayerControlEventToControlClickedEventMapper
) : SendSkipRecapControlClickEventUseCase {
    override suspend fun invoke(params: SendSkipRecapControlClickEventUseCase.Params) {
        // isMuted true selects MuteAction; false selects UnmuteAction.
        val controlEvent = if (params.isMuted) PlayerAction.MuteAction else PlayerAction.UnmuteAction
        playerControlEventToControlClickedEventMapper.map(controlEvent)?.let {
            analytics.onEvent(it)
        }
    }
}
