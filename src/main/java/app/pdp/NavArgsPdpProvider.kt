/*
 * Supplies PDP content to the legacy PDP code from the arguments of the LegacyPdpFragmentRoute
 * navigation destination. The route is decoded once, when the provider is built. Each property
 * getter then returns the matching field of that decoded route.
 */
package app.pdp

import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import androidx.navigation.toRoute
import com.selnelix.domain.node.entity.Campaign
import com.selnelix.domain.pdp.PdpType
import com.selnelix.domain.pdp.entity.ItemBasicDetails
import com.dortano.legacy.monolith.pdp.PdpContent
import pdp.series.Episode

class NavArgsPdpProvider(
    fragment: Fragment,
) : PdpContent {

    /**
     * Navigation throws IllegalArgumentException if the back stack has no LegacyPdpFragmentRoute
     * entry, or if the fragment is not hosted in navigation, so build this only after that
     * destination has been pushed.
     */
    private val assetCampaign: LegacyPdpFragmentRoute =
        fragment.findNavController().getBackStackEntry<LegacyPdpFragmentRoute>().toRoute<LegacyPdpFragmentRoute>()

    override val campaign: Campaign?
        get() = assetCampaign.campaign

    override val itemBasicDetails: ItemBasicDetails?
        get() = assetCampaign.itemBasicDetails

    override val pdpType: PdpType
        get() = assetCampaign.pdpType

    override val autoPlay: Boolean?
        get() = assetCampaign.autoPlay

    override val startPositionMillis: Long
        get() = assetCampaign.startPositionMillis

    override val fallbackCampaign: Campaign?
        get() = assetCampaign.fallbackCampaign

    override val nextEpisode: Episode?
        get() = assetCampaign.nextEpisode

    override val labels: List<String>?
        get() = assetCampaign.labels
}
