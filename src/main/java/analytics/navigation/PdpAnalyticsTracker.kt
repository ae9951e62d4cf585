/*
 * Maps a details-page location to analytics with site section, subsection and page type fixed to
 * "details", and the lowercased show title as the second subsection.
 */
package analytics.navigation

import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.analytics.api.IdentifierProvider
import com.dortano.analytics.api.LocationAnalytics
import com.dortano.analytics.api.LocationListener
import com.dortano.analytics.api.LocationTracker
import com.dortano.core.common.extensions.isNotNullOrBlank

@Instrumented
internal class PdpAnalyticsTracker(
    private val analyticsInfoProvider: IdentifierProvider,
    private val analyticsLocationRepository: LocationTracker
) : LocationListener<PdpAnalyticsLocation> {

    override fun onLocation(location: PdpAnalyticsLocation) {
        val showTitle = location.showTitle.lowercase()
        // A tab that fails isNotNullOrBlank contributes nothing; otherwise it becomes a
        // colon-prefixed segment that keeps its original case.
        val tab = location.tab.takeIf { it.isNotNullOrBlank() } ?.let { ":$it" }.orEmpty()

        // Tab precedes title: identifier ab, tab "Episodes" and title "Foo" give
        // "ab:details:Episodes:foo", while a null tab gives "ab:details:foo".
        val locationAnalytics = LocationAnalytics(
            pageName = "${analyticsInfoProvider.getIdentifier()}:details$tab:$showTitle",
            siteSection = "details",
            subSection0 = "details",
            subSection1 = showTitle,
            pageType = "details"
        )
        analyticsLocationRepository.updateLocation(locationAnalytics)
    }
}
