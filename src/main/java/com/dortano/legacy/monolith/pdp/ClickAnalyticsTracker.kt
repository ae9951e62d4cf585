package com.dortano.legacy.monolith.pdp

import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import com.dortano.legacy.collectionadapter.models.CollectionAssetUiModel
import com.dortano.legacy.monolith.pdp.viewmodel.PdpViewModel
import pdp.series.CollectionsTabType

/**
 * The episode list's tile clicks, tracked by the page's view model (the activity's, which the PDP
 * fragment shares) as the other collections' clicks are.
 */
internal class ClickAnalyticsTracker(
    fragment: Fragment,
) : (CollectionsTabType, CollectionAssetUiModel, Int, Int) -> Unit {
    private val pdpViewModel: PdpViewModel by fragment.activityViewModels()

    override fun invoke(type: CollectionsTabType, asset: CollectionAssetUiModel, position: Int, itemsPerLine: Int) {
        pdpViewModel.onCollectionItemClicked(type, asset, position, itemsPerLine)
    }
}
