/*
 * Writes analytics context for a fullscreen action: shared global values, then the tracker's
 * values for this event, then constant fullscreen event and link fields that do not depend on the
 * event's contents.
 */
package com.dortano.player.analytics

import com.dortano.analytics.api.AnalyticsField
import com.dortano.analytics.api.ContextDataBuilder

internal class FullscreenCoroutine(
    private val globalValues: Map<AnalyticsField, String?>,
    private val playerTracker: PlayerTracker,
    private val event: PlaybackAnalyticsEvent.Fullscreen,
) {
    operator fun invoke(builder: ContextDataBuilder) {
        builder.let { data ->
            data.addValues(globalValues)
            data.addValues(playerTracker.globalValuesOf(event))
            data[AnalyticsField.PlayerEvent] = "fullscreen"
            data[AnalyticsField.LinkDetails] = "player|player||fullscreen|click"
        }
    }
}
