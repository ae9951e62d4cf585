/*
 * Records the current area in the shared state flow, replacing only pdpArea through update and
 * copy.
 */
package pdp.area

import app.home.HomeTab
import com.dortano.legacy.monolith.pdp.viewmodel.PdpState
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update

class PdpAreaUpdater() {

    fun setArea(homeTab: HomeTab, pdpState: MutableStateFlow<PdpState>) {
        pdpState.update {
            it.copy(pdpArea = homeTab)
        }
    }
}
