/*
 * Turns a downloads location into a fixed analytics record and pushes it to the location tracker.
 * The only part that varies is the identifier prefix. The page name reads
 * "<identifier>:downloads", and site section, subsection and page type are all "downloads".
 */
package analytics.navigation

import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.analytics.api.IdentifierProvider
import com.dortano.analytics.api.LocationAnalytics
import com.dortano.analytics.api.LocationListener
import com.dortano.analytics.api.LocationTracker

@Instrumented
internal class DownloadsAnalyticsTracker(
    private val analyticsInfoProvider: IdentifierProvider,
    private val analyticsLocationRepository: LocationTracker
) : LocationListener<DownloadsAnalyticsLocation> {

    override fun onLocation(location: DownloadsAnalyticsLocation) {
        val locationAnalytics = LocationAnalytics(
            pageName = "${analyticsInfoProvider.getIdentifier()}:$DOWLOADS_NAME",
            siteSection = DOWLOADS_NAME,
            subSection0 = DOWLOADS_NAME,
            pageType = DOWLOADS_NAME
        )

        analyticsLocationRepository.updateLocation(locationAnalytics)
    }

    private companion object {
        /**
         * Shared by the page name suffix and by the section, subsection and page type fields.
         */
        private const val DOWLOADS_NAME = "downloads"
    }
}
