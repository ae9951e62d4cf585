/*
 * Reports a skip-intro control click. invoke takes no input, maps the constant
 * PlayerAction.SkipIntroAction via the injected mapper, and sends the mapped event to
 * AnalyticsListener.
 */
package com.dortano.player.analytics.control

import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.analytics.api.AnalyticsListener
import com.dortano.analytics.api.PlayerAction
import com.dortano.player.analytics.mapper.PlayerControlEventToControlClickedEventMapper

@Instrumented
class SendSkipIntroControlClickEventUseCaseImpl(
    private val analytics: AnalyticsListener,
    private val playerControlEventToControlClickedEventMapper: PlayerControlEventToControlClickedEventMapper,
) : SendSkipIntroControlClickEventUseCase {

    override suspend operator fun invoke() {
        // If mapping returns null, the also block is skipped and no analytics event is emitted.
        playerControlEventToControlClickedEventMapper.map(PlayerAction.SkipIntroAction)?.also {
            analytics.onEvent(it)
        }
    }
}
