/*
 * Reports a PDP analytics location to the location listener whenever a collections tab is
 * selected. The location is built from the loaded asset's title and the tab's analytics label. A
 * missing title is sent as an empty string, and a null tab is sent as a null tab name.
 */
package pdp.analytics

import analytics.navigation.PdpAnalyticsLocation
import com.selnelix.domain.pdp.entity.ItemBasicDetails
import com.dortano.analytics.api.LocationListener
import pdp.series.CollectionsTabType

/**
 * Implementation of [TrackPdpAnalyticsLocation] used to send analytics event information
 * based on currently loaded pdp data, and selected tab.
 */
internal class PdpAssetLocationTracker(
    private val analyticsLocationTracker: LocationListener<PdpAnalyticsLocation>,
) : TrackPdpAnalyticsLocation {

    override fun trackTabSelected(
        asset: ItemBasicDetails,
        tab: CollectionsTabType?,
    ) = analyticsLocationTracker.onLocation(
        PdpAnalyticsLocation(
            showTitle = asset.itemTitle.orEmpty(),
            tab = tab?.tabName(),
        ),
    )

    /**
     * The when has no else branch, so adding a tab type stops compiling until it gets a label
     * here.
     */
    private fun CollectionsTabType.tabName(): String = when (this) {
        CollectionsTabType.EPISODES -> "episodes"
        CollectionsTabType.MORE_LIKE_THIS -> "more-like-this"
        CollectionsTabType.EXTRAS -> "extras"
    }
}
