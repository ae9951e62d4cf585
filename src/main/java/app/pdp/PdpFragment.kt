/*
 * Turns this fragment's argument bundle into a typed route object and uses it as the start
 * destination of a navigation graph installed on the nested nav host. The FeatureFlags check
 * chooses between the Compose route, which reads only item details and privacy restrictions, and
 * the legacy route, which reads every key. The graph is built after the view exists, because the
 * binding needs the view and featureFlags must already be injected.
 */
package app.pdp

import android.os.Bundle
import android.view.View
import androidx.navigation.NavGraphBuilder
import androidx.navigation.fragment.NavHostFragment
import app.navigation.NavigationLayouts
import com.galratec.navigation.ui.databinding.ContainerNavigationBinding
import com.selnelix.domain.node.entity.Campaign
import com.selnelix.domain.pdp.PdpType
import com.selnelix.domain.pdp.entity.ItemBasicDetails
import app.bootstrap.installAll
import app.features.FeatureFlag2
import app.features.FeatureFlags
import javax.inject.Inject
import androidx.core.os.BundleCompat
import pdp.series.Episode
import app.ui.window.viewBinding

class PdpFragment : InjectableFragment(NavigationLayouts.containerNavigation) {

    @Inject
    lateinit var featureFlags: FeatureFlags

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        navigateToPdp()
    }

    private val binding by viewBinding(ContainerNavigationBinding::bind)

    private fun navigateToPdp() {
        // toRoute always returns a route or throws, so this check fails only when the fragment has
        // no arguments bundle.
        val route = requireNotNull(arguments?.let { it.toRoute() }) { "PdpRoute must be provided in arguments" }
        val navController = binding.navHostContainer.getFragment<NavHostFragment>().navController
        // The route object becomes the start destination, and nav types are registered before the
        // destinations that rely on them are added.
        NavGraphBuilder(navController.navigatorProvider, route, null, emptyMap()).apply {
            registerNavTypes()
            configureNavigation()
            installAll()
        }.also { navController.graph = it.build() }
    }

    /**
     * With the flag on, a missing privacyRestrictions key gives an empty list, and missing item
     * details stay null.
     */
    private fun Bundle.toRoute() = if (featureFlags.isEnabled(FeatureFlag2.PdpCompose)) {
        PdpFragmentRoute(
            basicDetails = BundleCompat.getSerializable(this, "itemBasicDetails", ItemBasicDetails::class.java),
            railPrivacyRestrictions = getStringArray("privacyRestrictions")?.toList().orEmpty(),
        )
    } else {
        // Missing booleans read as false and a missing autoplayTimeout as 0, but a missing pdpType
        // throws IllegalArgumentException.
        LegacyPdpFragmentRoute(
            currentEpisode = BundleCompat.getSerializable(this, "currentEpisode", Episode::class.java),
            itemBasicDetails = BundleCompat.getSerializable(this, "itemBasicDetails", ItemBasicDetails::class.java),
            assetCampaign = BundleCompat.getSerializable(this, "assetCampaign", Campaign::class.java),
            transitionToCollectionsArea = getBoolean("transitionToCollectionsArea"),
            autoplayTimeout = getLong("autoplayTimeout"),
            addToWatchlist = getBoolean("addToWatchlist", false),
            privacyRestrictions = getStringArray("privacyRestrictions")?.toList(),
            groupCampaign = BundleCompat.getSerializable(this, "groupCampaign", Campaign::class.java),
            pdpType = BundleCompat.getSerializable(this, "pdpType", PdpType::class.java)
                ?: throw IllegalArgumentException("pdpType must be provided in arguments"),
        )
    }
}
