/*
 * Player location carrying an optional stream type and an optional event kind whose eventName
 * feeds the page name.
 */
package analytics.navigation

import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.analytics.api.AnalyticsLocation

@Instrumented
internal class PlayerAnalyticsLocation(
    val streamType: String?,
    val playerEvent: PlayerEvent?
): AnalyticsLocation {
    @Instrumented
    enum class PlayerEvent(val eventName: String) {
        PLAYER("player"),
        PLAYER_EVENT("player-event"),
    }
}
