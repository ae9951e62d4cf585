/*
 * Writes analytics context for a subtitle-toggle gesture, adding shared and tracker values and
 * then fields from the gesture's state.
 */
package com.dortano.player.analytics

import com.dortano.analytics.api.AnalyticsField
import com.dortano.analytics.api.ContextDataBuilder

internal class ToggleSubtitleGestureCoroutine(
    private val globalValues: Map<AnalyticsField, String?>,
    private val playerTracker: PlayerTracker,
    private val event: PlaybackAnalyticsEvent.ToggleSubtitlesGesture,
) {
    operator fun invoke(builder: ContextDataBuilder) {
        builder.let { data ->
            data.addValues(globalValues)
            data.addValues(playerTracker.globalValuesOf(event))
            data[AnalyticsField.PlayerEvent] = event.state.id
            // The link uses state.name, while PlayerEvent above uses state.id, so the two fields
            // can carry different strings.
            data[AnalyticsField.LinkDetails] = "player|player||${event.state.name}|tap"
        }
    }
}
