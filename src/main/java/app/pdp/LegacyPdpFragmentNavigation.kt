package app.pdp

import androidx.navigation.NavGraphBuilder
import androidx.navigation.fragment.fragment
import com.dortano.legacy.monolith.pdp.PdpFragment

/**
 * Registers the PdpFragment destination typed by the AssetCampaign route, using the nav types
 * of PdpNavTypes.kt.
 */
fun NavGraphBuilder.registerNavTypes() {
    fragment<PdpFragment, LegacyPdpFragmentRoute>(navTypes)
}
