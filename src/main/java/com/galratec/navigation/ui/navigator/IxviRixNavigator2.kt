/*
 * Carries out IxviRixAction results for a plan-picker fragment, making every move through that
 * fragment's NavController, so it must run while the fragment is hosted by one. A Close action
 * goes to handleAddOnResult, which either navigates up after storing the upsell flag on the
 * previous back-stack entry or pops the stack and opens a startup route. A NavigateToWebPage
 * action opens an InfoWebPageRoute for the given url. The StartupCompose flag is read at
 * navigation time to choose between StartupRoute and LegacyStartupRoute.
 */
package com.galratec.navigation.ui.navigator

import androidx.fragment.app.Fragment
import androidx.navigation.PopUpToBuilder
import androidx.navigation.fragment.findNavController
import androidx.navigation.navOptions
import bootstrap.navigateToRoute
import com.dortano.feature.ixvirix.ui.IxviRixAction
import com.dortano.feature.ixvirix.ui.model.AddOnPanelType
import com.dortano.feature.ixvirix.ui.model.PostPurchaseDestination
import com.dortano.feature.webpage.ui.navigation.InfoWebPageType
import com.dortano.ui.arch.NavigationHandler
import features.FeatureFlag
import app.features.FeatureFlags
import navigation.startup.LegacyStartupRoute
import navigation.startup.StartupRoute
import app.webpage2.InfoWebPageRoute

/**
 * Handles plan picker navigation from a fragment.
 */
class IxviRixNavigator2(
    private val fragment: Fragment,
    private val featureFlags: FeatureFlags,
) : NavigationHandler<IxviRixAction> {

    override suspend fun handleNavigation(navigationIntent: IxviRixAction) {
        when (navigationIntent) {
            is IxviRixAction.Close -> {
                handleAddOnResult(
                    addOnPanelType = navigationIntent.panelType,
                    postPurchaseDestination = navigationIntent.destination,
                    upsellInitiated = navigationIntent.isSuccessUpsell
                )
            }

            is IxviRixAction.NavigateToWebPage -> {
                openInfoWebPage(navigationIntent.url)
            }
        }
    }

    private fun handleAddOnResult(
        addOnPanelType: AddOnPanelType,
        postPurchaseDestination: PostPurchaseDestination,
        upsellInitiated: Boolean
    ) {
        when {
            // The informative panel is checked first, so a Close from AddOnInformativePanel whose
            // destination is Home still navigates back rather than going home.
            addOnPanelType == AddOnPanelType.AddOnInformativePanel -> {
                navigateBackWithResult(upsellInitiated)
            }

            // Only a non-informative panel with a Home destination leaves through the startup
            // route; every other case goes back with the result.
            postPurchaseDestination == PostPurchaseDestination.Home -> {
                navigateToHome()
            }

            else -> {
                navigateBackWithResult(upsellInitiated)
            }
        }
    }

    private fun navigateToHome() {
        val route = if (featureFlags.isEnabled(FeatureFlag.StartupCompose)) {
            // Both route variants are created with isComingFromAuthJourney set to true.
            StartupRoute(isComingFromAuthJourney = true)
        } else {
            LegacyStartupRoute(isComingFromAuthJourney = true)
        }
        fragment.findNavController().navigate(
            route,
            navOptions {
                // The popUpTo block sets inclusive through setPopUpInclusive, so the destination
                // matched by popUpTo is popped as well as those above it.
                popUpTo(0) {
                    setPopUpInclusive(true)
                }
            }
        )
    }

    private fun PopUpToBuilder.setPopUpInclusive(inclusive: Boolean) {
        this.inclusive = inclusive
    }

    private fun navigateBackWithResult(upsellInitiated: Boolean) {
        val navController = fragment.findNavController()
        // The result is stored on the previous entry's saved state just before navigating up. A
        // listener must read "addOnPanelResultKey" from the same handle, and nothing is stored
        // when there is no previous entry.
        navController.previousBackStackEntry?.savedStateHandle?.set(
            key = "addOnPanelResultKey",
            value = upsellInitiated
        )
        // Runs after the value is stored, so the previous entry already holds the result when it
        // is shown again.
        navController.navigateUp()
    }

    /**
     * Opens an Endpoint-type info page with no link code, using the given url as its endpoint.
     */
    private fun openInfoWebPage(url: String) {
        fragment.findNavController().navigateToRoute(
            route = InfoWebPageRoute(
                infoPageType = InfoWebPageType.Endpoint,
                linkCode = null,
                endpoint = url
            )
        )
    }

    companion object
}
