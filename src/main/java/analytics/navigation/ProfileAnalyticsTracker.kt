/*
 * Turns each ProfileLocation event into one LocationAnalytics record and hands it to the
 * LocationTracker. The page name is the IdentifierProvider identifier followed by ":profile", and
 * every section field is fixed to "profile".
 */
package analytics.navigation

import com.dortano.analytics.api.IdentifierProvider
import com.dortano.analytics.api.LocationAnalytics
import com.dortano.analytics.api.LocationListener
import com.dortano.analytics.api.LocationTracker

class ProfileAnalyticsTracker(
    private val analyticsInfoProvider: IdentifierProvider,
    private val analyticsLocationRepository: LocationTracker
) : LocationListener<ProfileLocation> {

    override fun onLocation(location: ProfileLocation) {
        val locationName = "profile"
        val analyticsLocation = LocationAnalytics(
            pageName = "${analyticsInfoProvider.getIdentifier()}:$locationName",
            siteSection = "profile",
            subSection0 = "profile",
            pageType = "profile"
        )
        analyticsLocationRepository.updateLocation(analyticsLocation)
    }
}
