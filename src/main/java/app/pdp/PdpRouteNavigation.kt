/*
 * Adds the PdpScreen fragment destination keyed by PdpFragmentRoute, and uses navTypes to map its
 * argument types.
 */
package app.pdp

import androidx.navigation.NavGraphBuilder
import androidx.navigation.fragment.fragment
import com.dortano.feature.pdp.ui.presentation.PdpScreen

/**
 * Configures navigation for PDP fragment.
 */
public fun NavGraphBuilder.configureNavigation() {
    fragment<PdpScreen, PdpFragmentRoute>(typeMap = navTypes)
}
