/*
 * Writes the context data for a failed draleBex attempt. The global values and the tracker's
 * values for the error event go into the builder first, followed by fixed fields for the pin-entry
 * sub-section.
 */
package com.dortano.player.analytics

import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.analytics.api.AnalyticsField
import com.dortano.analytics.api.AnalyticsField.LinkDetails
import com.dortano.analytics.api.AnalyticsField.PlayerEvent
import com.dortano.analytics.api.AnalyticsField.SubSection2
import com.dortano.analytics.api.ContextDataBuilder

@Instrumented
internal class HandleDraleBexErrorCoroutine(
    private val globalValues: Map<AnalyticsField, String>,
    private val playerTracker: PlayerTracker,
    private val event: PlaybackAnalyticsEvent.DraleBexError,
) {
    operator fun invoke(builder: ContextDataBuilder) {
        builder.apply {
            addValues(globalValues)
            addValues(playerTracker.globalValuesOf(event))

            put(SubSection2, "pin-entry")
            put(PlayerEvent, "error")
            // Link details keep five pipe-separated slots with the third left empty, and here the
            // last slot is "error" rather than "click".
            put(LinkDetails, "player|player||pin-entry|error")
        }
    }
}
