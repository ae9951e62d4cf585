/*
 * Builds a colon-separated, lowercased page name from a grid location and records it with the
 * location tracker. The section name feeds both site section and subsection, with null read as
 * empty, and page type is always "home".
 */
package analytics.navigation

import app.sections2.SectionKind
import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.analytics.api.IdentifierProvider
import com.dortano.analytics.api.LocationAnalytics
import com.dortano.analytics.api.LocationListener
import com.dortano.analytics.api.LocationTracker

@Instrumented
internal class GridAnalyticsTracker(
    private val analyticsInfoProvider: IdentifierProvider,
    private val analyticsLocationRepository: LocationTracker
) : LocationListener<GridAnalyticsLocation> {

    override fun onLocation(location: GridAnalyticsLocation) {
        // Only Collection maps to the singular "collection"; every other kind reports
        // "collections".
        val catalogueType = when (location.catalogueType) {
            SectionKind.Collection -> "collection"
            else -> "collections"
        }

        // Lowercasing covers the identifier too. Identifier Ab, section "Movies", kind Collection
        // and a null collection name yield "ab:movies:collection:".
        val locationName = "${analyticsInfoProvider.getIdentifier()}:${location.sectionName.orEmpty()}:$catalogueType:${location.collectionName.orEmpty()}"
            .lowercase()

        val locationAnalytics = LocationAnalytics(
            pageName = locationName,
            siteSection = location.sectionName.orEmpty(),
            subSection0 = location.sectionName.orEmpty(),
            pageType = "home"
        )

        analyticsLocationRepository.updateLocation(locationAnalytics)
    }
}
