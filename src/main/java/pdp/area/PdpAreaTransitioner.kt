/*
 * Moves the detail screen to another area in two steps: asks the injected policy whether the move
 * is allowed, then posts a navigation event wrapped with asEvent into the shared state.
 */
package pdp.area

import app.home.HomeTab
import com.dortano.legacy.monolith.pdp.viewmodel.PdpState
import com.dortano.ui.core.asEvent
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update

class PdpAreaTransitioner(
    private val canTransitionToArea: CanTransitionToArea,
) {
    private fun MutableStateFlow<PdpState>.applyArea(
        homeTab: HomeTab,
    ) {
        // Nothing here writes pdpArea, so asking for the area already recorded there posts no
        // event.
        if (homeTab != value.pdpArea) update {
            it.copy(navigateToPdpArea = homeTab.asEvent())
        }
    }

    fun transitionTo(
        area: HomeTab,
        isExpanded: Boolean,
        isTitleDisplayed: Boolean,
        pdpState: MutableStateFlow<PdpState>,
    ) = with(pdpState) {
        val canTransition = canTransitionToArea.canTransitionTo(area, isExpanded, isTitleDisplayed, pdpState)
        if (canTransition) applyArea(area)
    }
}
