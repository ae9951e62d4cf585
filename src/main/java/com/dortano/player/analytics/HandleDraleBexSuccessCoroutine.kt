/*
 * Writes the context data for a successful draleBex step, in the same shape as the error handler:
 * global and per-event tracker values first, then fixed pin-entry fields.
 */
package com.dortano.player.analytics

import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.analytics.api.AnalyticsField
import com.dortano.analytics.api.AnalyticsField.LinkDetails
import com.dortano.analytics.api.AnalyticsField.PlayerEvent
import com.dortano.analytics.api.AnalyticsField.SubSection2
import com.dortano.analytics.api.ContextDataBuilder

@Instrumented
internal class HandleDraleBexSuccessCoroutine(
    private val globalValues: Map<AnalyticsField, String>,
    private val playerTracker: PlayerTracker,
    private val event: PlaybackAnalyticsEvent.DraleBexSuccess,
) {
    operator fun invoke(builder: ContextDataBuilder) {
        builder.apply {
            addValues(globalValues)
            addValues(playerTracker.globalValuesOf(event))

            put(SubSection2, "pin-entry")
            // The player event here is "pinEntry", unlike the "draleBex" and "error" values that
            // the sibling handlers send for the same sub-section.
            put(PlayerEvent, "pinEntry")
            put(LinkDetails, "player|player||pin-entry|click")
        }
    }
}
