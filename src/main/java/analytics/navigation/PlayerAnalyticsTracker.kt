/*
 * Records a player screen as analytics with page type "player", using the stream type, not
 * lowercased, as both site section and subsection.
 */
package analytics.navigation

import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.analytics.api.IdentifierProvider
import com.dortano.analytics.api.LocationAnalytics
import com.dortano.analytics.api.LocationListener
import com.dortano.analytics.api.LocationTracker

@Instrumented
internal class PlayerAnalyticsTracker(
    private val analyticsInfoProvider: IdentifierProvider,
    private val analyticsLocationRepository: LocationTracker
) : LocationListener<PlayerAnalyticsLocation> {

    override fun onLocation(location: PlayerAnalyticsLocation) {
        // Null fields fall back to empty strings.
        val streamType = location.streamType.orEmpty()

        // Both segments stay in the page name even when empty: identifier ab, a null stream type
        // and PLAYER_EVENT give "ab::player-event", and with both null the result is "ab::".
        val locationAnalytics = LocationAnalytics(
            pageName = "${analyticsInfoProvider.getIdentifier()}:$streamType:${location.playerEvent?.eventName.orEmpty()}",
            siteSection = streamType,
            subSection0 = streamType,
            pageType = "player"
        )
        analyticsLocationRepository.updateLocation(locationAnalytics)
    }
}
