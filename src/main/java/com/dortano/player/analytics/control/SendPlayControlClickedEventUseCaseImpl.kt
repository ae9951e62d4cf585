/*
 * Sends a play-control click to analytics. invoke wraps the caller's isClick flag in a
 * PlayerAction.PlayAction, asks the injected mapper to turn it into an event, and forwards any
 * non-null result to AnalyticsListener.onEvent.
 */
package com.dortano.player.analytics.control

import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.analytics.api.AnalyticsListener
import com.dortano.analytics.api.PlayerAction
import com.dortano.player.analytics.mapper.PlayerControlEventToControlClickedEventMapper

@Instrumented
internal class SendPlayControlClickedEventUseCaseImpl(private val analytics: AnalyticsListener, private val playerControlEventToControlClickedEventMapper: PlayerControlEventToControlClickedEventMapper) : PlayControlClickedEventUseCase {

    override suspend operator fun invoke(params: PlayControlClickedEventUseCase.Params) {
        // When the mapper returns null, the ?.also block is skipped, so onEvent is never called
        // and invoke just returns.
        playerControlEventToControlClickedEventMapper.map(
            PlayerAction.PlayAction(
                params.isClick,
            ),
        )?.also {
            analytics.onEvent(it)
        }
    }
}
