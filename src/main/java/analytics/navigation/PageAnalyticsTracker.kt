/*
 * Records a generic navigation event as a home-type page, deriving every name field from the
 * event's value, lowercased once. With identifier ab and value "Sport", the page name is
 * "ab:sport" and site section and subsection are both "sport". The identifier itself is not
 * lowercased here.
 */
package analytics.navigation

import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.analytics.api.IdentifierProvider
import com.dortano.analytics.api.LocationAnalytics
import com.dortano.analytics.api.LocationListener
import com.dortano.analytics.api.LocationTracker
import navigation.LocationEvent

@Instrumented
internal class PageAnalyticsTracker(
    private val analyticsInfoProvider: IdentifierProvider,
    private val analyticsLocationRepository: LocationTracker
) : LocationListener<LocationEvent> {

    override fun onLocation(location: LocationEvent) {
        val sectionName = location.value.lowercase()

        val locationAnalytics = LocationAnalytics(
            pageName = "${analyticsInfoProvider.getIdentifier()}:$sectionName",
            siteSection = sectionName,
            subSection0 = sectionName,
            pageType = "home"
        )

        analyticsLocationRepository.updateLocation(locationAnalytics)
    }
}
