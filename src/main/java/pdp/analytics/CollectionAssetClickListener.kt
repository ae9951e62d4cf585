/*
 * Declares the contract for reporting a collection tile click, which
 * CollectionAssetClickAnalyticsTracker implements.
 */
package pdp.analytics

import com.dortano.legacy.collectionadapter.models.CollectionAssetUiModel
import com.dortano.legacy.monolith.pdp.viewmodel.PdpState
import kotlinx.coroutines.flow.MutableStateFlow
import pdp.series.CollectionsTabType

interface CollectionAssetClickListener {
    /**
     * Takes the state flow itself, so an implementation reads its value at call time.
     */
    fun trackCollectionAssetClick(
        type: CollectionsTabType,
        asset: CollectionAssetUiModel,
        position: Int,
        itemsPerLine: Int,
        pdpState: MutableStateFlow<PdpState>,
        pageVariant: String?,
    )
}
