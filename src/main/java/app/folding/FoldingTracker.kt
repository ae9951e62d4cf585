/*
 * Records folding events with the user tracker: handle dispatches on the event variant, and
 * trackFolding sends one "MobileTracking" event named "folding" whose attributes are the two
 * Boolean flags.
 */
package app.folding

import com.dortano.analytics.api.TypedEventHandler
import com.dortano.analytics.usertracking.AnalyticsTracker

class FoldingTracker(
    private val userTracking: AnalyticsTracker,
) : TypedEventHandler<FoldingEvent> {

    override suspend fun handle(event: FoldingEvent) {
        when (event) {
            is FoldingEvent.FoldingChange -> trackFolding(event)
        }
    }

    private fun trackFolding(event: FoldingEvent.FoldingChange) {
        userTracking.recordEvent(
            eventType = "MobileTracking",
            eventName = "folding",
            attributes = mapOf(
                "isTableTop" to event.isTableTop,
                "isBookMode" to event.isBookMode,
            )
        )
    }
}
