/*
 * Contract for deciding whether the detail screen may switch to an area, given expansion, title
 * visibility and shared state.
 */
package pdp.area

import app.home.HomeTab
import com.dortano.legacy.monolith.pdp.viewmodel.PdpState
import kotlinx.coroutines.flow.MutableStateFlow

interface CanTransitionToArea {
    fun canTransitionTo(
        area: HomeTab,
        isExpanded: Boolean,
        isTitleDisplayed: Boolean,
        pdpState: MutableStateFlow<PdpState>,
    ): Boolean
}
