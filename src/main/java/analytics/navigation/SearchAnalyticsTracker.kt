/*
 * Maps SearchAnalyticsLocation events to LocationAnalytics records and sends each one to the
 * LocationTracker. The section and page-type fields are always "search", and only the page name
 * varies with the event's searchLocation.
 */
package analytics.navigation

import com.dortano.analytics.api.IdentifierProvider
import com.dortano.analytics.api.LocationAnalytics
import com.dortano.analytics.api.LocationListener
import com.dortano.analytics.api.LocationTracker

internal class SearchAnalyticsTracker(
    private val analyticsInfoProvider: IdentifierProvider,
    private val analyticsLocationRepository: LocationTracker
) : LocationListener<SearchAnalyticsLocation> {

    override fun onLocation(location: SearchAnalyticsLocation) {
        val locationName = location.searchLocation.locationName
        // Anything other than the search page itself is nested under the search section
        val pageName = if (location.searchLocation == SearchAnalyticsLocation.SearchLocation.SEARCH) {
            "${analyticsInfoProvider.getIdentifier()}:$locationName"
        } else {
            "${analyticsInfoProvider.getIdentifier()}:search:$locationName"
        }
        val analyticsLocation = LocationAnalytics(
            pageName = pageName,
            siteSection = "search",
            subSection0 = "search",
            pageType = "search"
        )
        analyticsLocationRepository.updateLocation(analyticsLocation)
    }
}
