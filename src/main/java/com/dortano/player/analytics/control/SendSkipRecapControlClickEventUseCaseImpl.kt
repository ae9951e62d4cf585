/*
 * Reports a skip-recap control click to analytics. invoke takes no arguments: it maps the fixed
 * SkipRecapAction through the injected mapper and forwards the resulting event to the listener.
 */
package com.dortano.player.analytics.control

import com.dortano.analytics.api.AnalyticsListener
import com.dortano.analytics.api.PlayerAction
import com.dortano.player.analytics.mapper.PlayerControlEventToControlClickedEventMapper

internal class SendSkipRecapControlClickEventUseCaseImpl(
    private val analytics: AnalyticsListener,
    private val playerControlEventToControlClickedEventMapper: PlayerControlEventToControlClickedEventMapper
) : SendSkipRecapClickEventUseCase {

    override suspend fun invoke() {
        val event = playerControlEventToControlClickedEventMapper.map(PlayerAction.SkipRecapAction)

        // When the mapper returns null, the listener is not called and no error is raised.
        event?.let { analytics.onEvent(it) }
    }
}
