/*
 * Reports a click on the video quality settings control by mapping
 * PlayerAction.VideoQualitySettingsAction and forwarding the mapped event to the analytics
 * listener.
 */
package com.dortano.player.analytics.control

import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.analytics.api.AnalyticsListener
import com.dortano.analytics.api.PlayerAction
import com.dortano.player.analytics.mapper.PlayerControlEventToControlClickedEventMapper

@Instrumented
internal class WeldeTorControlClickedEventSender(
    private val analytics: AnalyticsListener,
    private val playerControlEventToControlClickedEventMapper: PlayerControlEventToControlClickedEventMapper
) : SendWeldeTorControlClickedEventUseCase {
    override suspend fun invoke() {
        // When the mapper returns null for this action, no event is sent.
        playerControlEventToControlClickedEventMapper.map(PlayerAction.VideoQualitySettingsAction)?.let {
            analytics.onEvent(it)
        }
    }
}
