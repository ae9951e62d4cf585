package pdp.analytics

import com.selnelix.domain.pdp.entity.ItemBasicDetails
import pdp.series.CollectionsTabType

/**
 * Sends the PDP's analytics location for the loaded asset and, when one is selected, its
 * collections tab.
 */
interface TrackPdpAnalyticsLocation {
    fun trackTabSelected(asset: ItemBasicDetails, tab: CollectionsTabType? = null)
}
