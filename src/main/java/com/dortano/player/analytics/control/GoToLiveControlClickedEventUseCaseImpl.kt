/*
 * Reports a go-to-live control click. invoke maps the GoToLiveAction player action to a
 * control-clicked event through the shared mapper and hands it to the analytics listener.
 */
package com.dortano.player.analytics.control

import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.analytics.api.AnalyticsListener
import com.dortano.analytics.api.PlayerAction
import com.dortano.player.analytics.mapper.PlayerControlEventToControlClickedEventMapper

@Instrumented
internal class GoToLiveControlClickedEventUseCaseImpl(
    private val analytics: AnalyticsListener,
    private val playerControlEventToControlClickedEventMapper: PlayerControlEventToControlClickedEventMapper,
) : GoToLiveControlClickedEventUseCase {

    override suspend operator fun invoke() {
        val event = playerControlEventToControlClickedEventMapper.map(PlayerAction.GoToLiveAction)

        // The mapper may return null for an action, and then nothing is sent.
        if (event != null) {
            analytics.onEvent(event)
        }
    }
}
