/*
 * Callback for a collections tab change. It is given the PDP content and the mutable PDP state
 * flow, which implementations can write to.
 */
package pdp.analytics

import com.dortano.legacy.monolith.pdp.PdpContent
import com.dortano.legacy.monolith.pdp.viewmodel.PdpState
import kotlinx.coroutines.flow.MutableStateFlow
import pdp.series.CollectionsTabType

interface PdpTabListener {
    fun onTabStateChanged(
        collectionsTabType: CollectionsTabType,
        pdpArgs: PdpContent,
        pdpState: MutableStateFlow<PdpState>,
    )
}
