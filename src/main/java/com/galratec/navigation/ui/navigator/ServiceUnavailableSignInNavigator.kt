/*
 * Handles the two navigation events of the service-unavailable sign-in flow: downloads go through
 * a startup route, and My Account goes to its route with no tab option.
 */
package com.galratec.navigation.ui.navigator

import androidx.fragment.app.Fragment
import androidx.navigation.NavOptions
import androidx.navigation.fragment.findNavController
import androidx.navigation.navOptions
import com.galratec.feature.serviceunavailable.ui.signin.NavigationEvent
import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.feature.myaccount.ui.model.MyAccountTabOptions
import com.dortano.ui.arch.NavigationHandler
import features.FeatureFlag
import app.features.FeatureFlags
import navigation.routes.MyAccountRoute
import navigation.startup.LegacyStartupRoute
import navigation.startup.StartupRoute

@Instrumented
class ServiceUnavailableSignInNavigator(
    private val fragment: Fragment,
    private val featureFlags: FeatureFlags,
) : NavigationHandler<NavigationEvent> {

    /**
     * Single entry point for both branches; a null navOptions means the NavController's default
     * push behavior.
     */
    private fun navigate(destination: Any, navOptions: NavOptions? = null) {
        fragment.findNavController().navigate(destination, navOptions)
    }

    override suspend fun handleNavigation(navigationIntent: NavigationEvent) {
        when (navigationIntent) {
            // The StartupCompose flag picks the Compose or the legacy startup route. Both are told
            // to go to downloads and that they come from this screen, and popUpTo(0) inclusive is
            // applied in either case.
            NavigationEvent.Downloads -> navigate(
                if (featureFlags.isEnabled(FeatureFlag.StartupCompose)) StartupRoute(forceGoToDownloads = true, isComingFromServiceUnavailable = true)
                else LegacyStartupRoute(forceGoToDownloads = true, isComingFromServiceUnavailable = true),
                navOptions { popUpTo(0) { inclusive = true } },
            )

            NavigationEvent.MyAccount -> navigate(MyAccountRoute(MyAccountTabOptions.None))
        }
    }
}
