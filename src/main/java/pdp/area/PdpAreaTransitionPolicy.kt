/*
 * Decides whether the detail screen may move to a given area by reading the current snapshot of
 * the shared state flow, without modifying it. The hero area is always allowed; the collections
 * area needs the title shown or the view expanded, plus some content to show.
 */
package pdp.area

import app.home.HomeTab
import com.dortano.legacy.monolith.pdp.viewmodel.PdpState
import kotlinx.coroutines.flow.MutableStateFlow

class PdpAreaTransitionPolicy : CanTransitionToArea {
    override fun canTransitionTo(
        area: HomeTab,
        isExpanded: Boolean,
        isTitleDisplayed: Boolean,
        pdpState: MutableStateFlow<PdpState>,
    ): Boolean = when (area) {
        // Both conditions must hold: with the title hidden and the view collapsed, or with no
        // seasons, extras or more-like-this items showable, the move is refused.
        HomeTab.COLLECTIONS -> (isTitleDisplayed || isExpanded) && hasAnyContent(pdpState)
        HomeTab.HERO -> true
    }

    private fun hasAnyContent(pdpState: MutableStateFlow<PdpState>): Boolean =
        hasCollectionItems(pdpState) ||
            hasSecondaryAction(pdpState) ||
            hasPrimaryAction(pdpState)

    /**
     * A missing asset falls back to not upcoming and a default id; null collections data or null
     * extras yields false.
     */
    private fun hasPrimaryAction(pdpState: MutableStateFlow<PdpState>): Boolean =
        pdpState.value.collectionsData?.extras?.canShowAsset(
            isUpcoming = pdpState.value.asset?.peekContent()?.isUpcoming ?: false,
            assetUUID = pdpState.value.asset?.peekContent()?.assetUuid ?: "",
        ) ?: false

    private fun hasSecondaryAction(pdpState: MutableStateFlow<PdpState>): Boolean =
        pdpState.value.collectionsData?.moreLikeThisItems?.canShowAsset(
            isUpcoming = pdpState.value.asset?.peekContent()?.isUpcoming ?: false,
            assetUUID = pdpState.value.asset?.peekContent()?.assetUuid ?: "",
        ) ?: false

    private fun hasCollectionItems(pdpState: MutableStateFlow<PdpState>): Boolean =
        pdpState.value.collectionsData?.episodes?.seasonList?.isNotEmpty() ?: false
}
