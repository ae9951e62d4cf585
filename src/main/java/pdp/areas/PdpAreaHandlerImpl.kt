/*
 * Implements PdpAreaHandler by handing each call to an injected collaborator, passing the PDP
 * state read from the assisted PdpStateDelegation at call time. The only local state is whether
 * the area has been shown, and that flag goes with every expansion request.
 */
package pdp.areas

import app.home.HomeTab
import app.pdp2.PdpStateDelegation
import com.dortano.legacy.monolith.pdp.viewmodel.PdpNavigationState
import dagger.assisted.Assisted
import dagger.assisted.AssistedFactory
import dagger.assisted.AssistedInject
import pdp.area.PdpAreaTransitioner
import pdp.area.PdpAreaUpdater
import pdp.area.PdpPrimarySectionChecker
import pdp.area.PdpSectionStateChecker

internal class PdpAreaHandlerImpl @AssistedInject constructor(
    private val setPdpAreaAction: PdpAreaUpdater,
    private val setNavigateToPdpAreaIfPossibleAction: PdpAreaTransitioner,
    private val isNavigatingAction: PdpSectionStateChecker,
    private val isNavigatingToPlayerAction: PdpPrimarySectionChecker,
    @Assisted private val state: PdpStateDelegation
) : PdpAreaHandler {

    /**
     * Starts false and only ever becomes true, so calls to setAreaExpanded made before
     * markAreaShown pass false.
     */
    private var areaShown: Boolean = false

    override fun isNavigating(pdpNavigationState: PdpNavigationState): Boolean {
        return isNavigatingAction.hasIncompleteSection(pdpNavigationState)
    }

    override fun isNavigatingToPlayer(pdpNavigationState: PdpNavigationState): Boolean {
        return isNavigatingToPlayerAction.isPrimarySectionPending(pdpNavigationState)
    }

    override fun setAreaExpanded(area: HomeTab, isExpanded: Boolean) {
        setNavigateToPdpAreaIfPossibleAction.transitionTo(area, isExpanded, areaShown, state.pdpState)
    }

    override fun markAreaShown() {
        areaShown = true
    }

    override fun setArea(area: HomeTab) {
        setPdpAreaAction.setArea(area, state.pdpState)
    }

    /**
     * The state delegation is supplied here at creation, while the other dependencies come from
     * the graph.
     */
    @AssistedFactory
    interface Factory2 {
        fun create(
            state: PdpStateDelegation
        ): PdpAreaHandlerImpl
    }
}
