/*
 * Fills an analytics context builder for the draleBex player event. The constructor captures the
 * shared global values, the tracker and the event. invoke then writes them in a fixed order: first
 * the global map, then the tracker's values for this event, then three fixed fields for the
 * pin-entry section.
 */
package com.dortano.player.analytics

import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.analytics.api.AnalyticsField
import com.dortano.analytics.api.AnalyticsField.LinkDetails
import com.dortano.analytics.api.AnalyticsField.PlayerEvent
import com.dortano.analytics.api.AnalyticsField.SubSection2
import com.dortano.analytics.api.ContextDataBuilder

@Instrumented
internal class HandleDraleBexCoroutine(
    private val globalValues: Map<AnalyticsField, String>,
    private val playerTracker: PlayerTracker,
    private val event: PlaybackAnalyticsEvent.DraleBex,
) {
    operator fun invoke(builder: ContextDataBuilder) {
        builder.addValues(globalValues)
        builder.addValues(playerTracker.globalValuesOf(event))

        builder.put(SubSection2, "pin-entry")
        builder.put(PlayerEvent, "draleBex")
        // The fourth slot reads "pin-prompt" here, while the player event is "draleBex" and the
        // sub-section stays "pin-entry".
        builder.put(LinkDetails, "player|player||pin-prompt|click")
    }
}
