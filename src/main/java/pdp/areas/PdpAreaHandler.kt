/*
 * Contract for setting and expanding the PDP area and for asking whether navigation, or navigation
 * to the player, is pending.
 */
package pdp.areas

import app.home.HomeTab
import com.dortano.legacy.monolith.pdp.viewmodel.PdpNavigationState

internal interface PdpAreaHandler {

    fun setAreaExpanded(area: HomeTab, isExpanded: Boolean)

    fun markAreaShown()

    fun setArea(area: HomeTab)

    fun isNavigating(pdpNavigationState: PdpNavigationState): Boolean

    fun isNavigatingToPlayer(pdpNavigationState: PdpNavigationState): Boolean
}
