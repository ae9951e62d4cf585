/*
 * Rebuilds the PdpFragmentRoute from the saved navigation arguments once, at construction, and
 * serves its genres and basic details as a PdpItemSource through getters that read that stored
 * route.
 */
package app.pdp

import androidx.lifecycle.SavedStateHandle
import app.content.ui.PdpItemSource
import com.selnelix.domain.pdp.entity.ItemBasicDetails
import androidx.navigation.toRoute

internal class PdpRouteViewModel(
    private val savedStateHandle: SavedStateHandle
) : PdpItemSource {

    private val pdpFragmentRoute = savedStateHandle.toRoute(PdpFragmentRoute::class, navTypes)

    override val genres: List<String> get() = pdpFragmentRoute.genres

    override val basicDetails: ItemBasicDetails? get() = pdpFragmentRoute.basicDetails
}
