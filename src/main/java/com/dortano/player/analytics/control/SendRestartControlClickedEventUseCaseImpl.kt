/*
 * Reports a restart control click. invoke takes no parameters, maps the constant
 * PlayerAction.RestartVideoAction through the injected mapper, and forwards the resulting event to
 * AnalyticsListener.
 */
package com.dortano.player.analytics.control

import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.analytics.api.AnalyticsListener
import com.dortano.analytics.api.PlayerAction
import com.dortano.player.analytics.mapper.PlayerControlEventToControlClickedEventMapper

@Instrumented
class SendRestartControlClickedEventUseCaseImpl(
    private val analytics: AnalyticsListener,
    private val playerControlEventToControlClickedEventMapper: PlayerControlEventToControlClickedEventMapper,
) : SendRestartControlClickedEventUseCase {

    override suspend operator fun invoke() {
        // Only a non-null mapped event reaches onEvent; if the mapper yields null, nothing is
        // sent.
        playerControlEventToControlClickedEventMapper.map(PlayerAction.RestartVideoAction)?.also {
            analytics.onEvent(it)
        }
    }
}
