/*
 * Reports a picture-in-picture action. After the global and per-event tracker values, the action's
 * value is written both as the player event and as the fourth slot of the link details, so the two
 * fields always carry the same action text.
 */
package com.dortano.player.analytics

import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.analytics.api.AnalyticsField
import com.dortano.analytics.api.AnalyticsField.LinkDetails
import com.dortano.analytics.api.AnalyticsField.PlayerEvent
import com.dortano.analytics.api.ContextDataBuilder

@Instrumented
internal class HandlePictureInPictureCoroutine(
    private val globalValues: Map<AnalyticsField, String>,
    private val playerTracker: PlayerTracker,
    private val event: PlaybackAnalyticsEvent.PictureInPicture,
) {
    operator fun invoke(builder: ContextDataBuilder) {
        builder.apply {
            addValues(globalValues)
            addValues(playerTracker.globalValuesOf(event))

            put(PlayerEvent, event.action.value)
            put(LinkDetails, "player|player||${event.action.value}|click")
        }
    }
}
