/*
 * Reports the profile title-selection onboarding screen. Each ProfileTitleSelectionLocation event
 * becomes one LocationAnalytics record passed to the LocationTracker, and the event object itself
 * is never read.
 */
package analytics.navigation

import com.dortano.analytics.api.IdentifierProvider
import com.dortano.analytics.api.LocationAnalytics
import com.dortano.analytics.api.LocationListener
import com.dortano.analytics.api.LocationTracker

class TitleSelectionAnalyticsTracker(
    private val analyticsInfoProvider: IdentifierProvider,
    private val analyticsLocationRepository: LocationTracker
) : LocationListener<ProfileTitleSelectionLocation> {

    override fun onLocation(location: ProfileTitleSelectionLocation) {
        val locationName = "profile"
        val titleSelectionTitle = "title-selection"
        // With identifier "app" this gives "app:profile:onboarding:title-selection"; pageType is
        // "onboarding" while the section fields stay "profile".
        val pageName = "${analyticsInfoProvider.getIdentifier()}:$locationName:onboarding:$titleSelectionTitle"
        val analyticsLocation = LocationAnalytics(
            pageName = pageName,
            siteSection = "profile",
            subSection0 = "profile",
            pageType = "onboarding"
        )
        analyticsLocationRepository.updateLocation(analyticsLocation)
    }
}
