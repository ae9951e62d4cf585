/*
 * Reports a streaming quality click: invoke wraps params.type in PlayerAction.VideoQualityAction,
 * maps it and forwards a non-null result to the analytics listener.
 */
package com.dortano.player.analytics.control

import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.analytics.api.AnalyticsListener
import com.dortano.analytics.api.PlayerAction
import com.dortano.player.analytics.mapper.PlayerControlEventToControlClickedEventMapper

@Instrumented
internal class StreamingQualityControlClickedEventSender(
    private val analytics: AnalyticsListener,
    private val playerControlEventToControlClickedEventMapper: PlayerControlEventToControlClickedEventMapper
) : SendStreamingQualityControlClickedEventUseCase {
    override suspend fun invoke(params: SendStreamingQualityControlClickedEventUseCase.Params) {
        // The type string is carried as given; for example Params("720p") yields
        // VideoQualityAction("720p").
        val controlEvent = PlayerAction.VideoQualityAction(params.type)
        playerControlEventToControlClickedEventMapper.map(controlEvent)?.let {
            analytics.onEvent(it)
        }
    }
}
