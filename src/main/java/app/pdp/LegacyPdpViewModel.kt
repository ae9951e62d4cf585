/*
 * Decodes a LegacyPdpFragmentRoute from the saved state using the navTypes map, then forwards each
 * of its eight properties to that route. The view model therefore reports what the route maps; for
 * example, autoPlay yields transitionToCollectionsArea.
 */
package app.pdp

import androidx.lifecycle.SavedStateHandle
import com.selnelix.domain.node.entity.Campaign
import com.selnelix.domain.pdp.PdpType
import com.selnelix.domain.pdp.entity.ItemBasicDetails
import com.dortano.legacy.monolith.pdp.PdpContent
import pdp.series.Episode
import androidx.navigation.toRoute

// Exposes the PDP route arguments stored in the saved state.
class LegacyPdpViewModel(
    private val savedStateHandle: SavedStateHandle,
) : PdpContent {
    /**
     * Decoded once at construction; the getters read this snapshot, so later writes to
     * savedStateHandle are not seen.
     */
    private val route: LegacyPdpFragmentRoute =
        savedStateHandle.toRoute(LegacyPdpFragmentRoute::class, navTypes)

    override val campaign: Campaign?
        get() = route.campaign

    override val itemBasicDetails: ItemBasicDetails?
        get() = route.itemBasicDetails

    override val pdpType: PdpType
        get() = route.pdpType

    override val autoPlay: Boolean?
        get() = route.autoPlay

    override val startPositionMillis: Long
        get() = route.startPositionMillis

    override val fallbackCampaign: Campaign?
        get() = route.fallbackCampaign

    override val nextEpisode: Episode?
        get() = route.nextEpisode

    override val labels: List<String>?
        get() = route.labels
}
