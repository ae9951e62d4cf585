/*
 * Handles the browse menu's navigation actions, where going back is the only case matched, by
 * popping the hosting fragment's NavController back stack.
 */
package com.galratec.navigation.ui.navigator

import androidx.fragment.app.Fragment
import androidx.navigation.NavHostController
import androidx.navigation.fragment.findNavController
import com.newrelic.agent.android.instrumentation.Instrumented
import com.newrelic.agent.android.instrumentation.androidx.navigation.NavigationController
import com.dortano.feature.browse.ui.screens.browse.components.menu.BrowseMenuAction
import com.dortano.ui.arch.NavigationHandler

@Instrumented
internal class BrowseMenuNavigator(
    private val fragment: Fragment
) : NavigationHandler<BrowseMenuAction> {
    override suspend fun handleNavigation(navigationIntent: BrowseMenuAction) {
        when (navigationIntent) {
            BrowseMenuAction.NavigateBack -> popBack()
        }
    }

    // Pops through New Relic's tracker when the controller is a NavHostController
    private fun popBack() {
        // The controller is looked up on each call rather than stored, so it always belongs to the
        // fragment's current navigation host.
        val navController = fragment.findNavController()
        if (navController is NavHostController) {
            NavigationController.popBackStack(navController)
        } else {
            navController.popBackStack()
        }
    }
}
