/*
 * Reports a next-asset control click by mapping SkipForwardAction through the shared
 * control-clicked mapper and sending the result to the analytics listener.
 */
package com.dortano.player.analytics.control

import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.analytics.api.AnalyticsListener
import com.dortano.analytics.api.PlayerAction
import com.dortano.player.analytics.mapper.PlayerControlEventToControlClickedEventMapper

@Instrumented
internal class NextAssetControlClickedEventUseCaseImpl(
    private val analytics: AnalyticsListener,
    private val playerControlEventToControlClickedEventMapper: PlayerControlEventToControlClickedEventMapper,
) : NextAssetControlClickedEventUseCase {

    override suspend operator fun invoke() {
        // When the mapper returns null, no event is sent.
        playerControlEventToControlClickedEventMapper.map(PlayerAction.SkipForwardAction)?.let {
            analytics.onEvent(it)
        }
    }
}
