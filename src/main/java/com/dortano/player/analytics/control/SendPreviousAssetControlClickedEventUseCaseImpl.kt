/*
 * Reports a skip-backwards control click. invoke takes no input, hands the constant
 * PlayerAction.SkipBackwardsAction to the mapper, and passes the mapped event to the analytics
 * listener.
 */
package com.dortano.player.analytics.control

import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.analytics.api.AnalyticsListener
import com.dortano.analytics.api.PlayerAction
import com.dortano.player.analytics.mapper.PlayerControlEventToControlClickedEventMapper

@Instrumented
class SendPreviousAssetControlClickedEventUseCaseImpl(
    private val analytics: AnalyticsListener,
    private val playerControlEventToControlClickedEventMapper: PlayerControlEventToControlClickedEventMapper,
) : SendPreviousAssetControlClickedEventUseCase {

    override suspend operator fun invoke() {
        // A null mapping result sends nothing: the ?.also block does not run, and the call
        // finishes without error.
        playerControlEventToControlClickedEventMapper.map(PlayerAction.SkipBackwardsAction)?.also {
            analytics.onEvent(it)
        }
    }
}
