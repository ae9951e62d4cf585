/*
 * Defines the rail-scroll analytics event. All three fields default to null, so
 * ScrollToEndOfRail() prints ScrollToEndOfRail(railTitle=null, tabTitle=null, railId=null).
 */
package app.analytics.event

import com.dortano.analytics.api.AnalyticsEvent

sealed class RailEvent : AnalyticsEvent {
    data class ScrollToEndOfRail(
        val railTitle: String? = null,
        val tabTitle: String? = null,
        val railId: String? = null,
    ) : RailEvent() {
        override fun toString(): String {
            return "ScrollToEndOfRail(railTitle=$railTitle, tabTitle=$tabTitle, railId=$railId)"
        }
    }
}
