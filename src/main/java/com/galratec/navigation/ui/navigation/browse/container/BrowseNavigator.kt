/*
 * Performs each BrowseContainerAction on the NavController of the fragment registered under
 * NavHostIds.containerId in the host fragment's child fragment manager. The open actions navigate
 * to group detail, a browse top section or a collection, and the top section also pops earlier
 * BrowseRoute entries. A reset returns to the graph's start destination and reports the reselect
 * to analytics, but only when the current destination is not already the start. When no controller
 * is found, the safe calls make every action do nothing.
 */
package com.galratec.navigation.ui.navigation.browse.container

import androidx.fragment.app.Fragment
import androidx.navigation.NavController
import androidx.navigation.NavOptionsBuilder
import androidx.navigation.fragment.findNavController
import androidx.navigation.navOptions
import collectiondetail.CollectionDetailRoute
import app.groupdetail.GroupDetailRoute
import app.navigation.NavHostIds
import app.browse.routes.BrowseRoute
import com.dortano.analytics.api.AnalyticsListener
import com.dortano.feature.mainnavigation.analytics.MainTabNavigationEvent
import com.dortano.ui.arch.NavigationHandler

/**
 *  Contains all possible [BrowseContainerAction] and how to navigate in the app depending on the user interaction
 *  via Fragments extension methods
 */
class BrowseNavigator(
    private val fragment: Fragment,
    private val analytics: AnalyticsListener
) : NavigationHandler<BrowseContainerAction> {

    /**
     * This is looked up on every access rather than stored, so it reflects the current child
     * fragments, and it is null when no fragment has that id.
     */
    private val navController: NavController?
        get() = fragment
            .childFragmentManager
            .findFragmentById(NavHostIds.containerId)
            ?.findNavController()

    override suspend fun handleNavigation(navigationIntent: BrowseContainerAction) {
        when (navigationIntent) {
            is BrowseContainerAction.OpenGroupDetail -> {
                navController?.navigate(
                    GroupDetailRoute(
                        navigationIntent.groupId,
                        null,
                        null,
                        null,
                        false,
                        navigationIntent.targetRailLinkId
                    )
                )
            }

            is BrowseContainerAction.OpenBrowseTopSection -> {
                navController?.navigate(
                    BrowseRoute(
                        initialSelectedSectionId = navigationIntent.sectionId,
                        targetRailLinkId = navigationIntent.targetRailLinkId
                    ),
                    navOptions = navOptions { buildNavOptions(this) }
                )
            }

            is BrowseContainerAction.OpenCollection -> {
                navController?.navigate(
                    CollectionDetailRoute(navigationIntent.collectionId, null, null, null, false)
                )
            }

            is BrowseContainerAction.ResetToStartDestination -> {
                // Example: with a group detail on the back stack above the start BrowseRoute, the
                // ids differ, so this is false and the reset goes ahead. At the start itself it is
                // true and nothing happens.
                val isStartDestination = navController?.let { controller ->
                    controller.currentDestination?.let { it.id == controller.graph.startDestinationId }
                } ?: false // no controller or no current destination counts as not being at the start

                if (!isStartDestination) {
                    // Popping with inclusive false keeps the start entry and removes everything
                    // above it.
                    navController?.let { it.popBackStack(it.graph.startDestinationId, false) }
                    // The event is sent only when a reset was attempted, so reselecting the tab
                    // while already at the start reports nothing.
                    reportReselectEvent(navigationIntent)
                }
            }
        }
    }

    private fun buildNavOptions(options: NavOptionsBuilder) {
        options.apply {
            // Pops every BrowseRoute entry, including the start one, so opening a top section
            // replaces the section on screen instead of stacking on it; restoreState brings back
            // saved state for the route.
            popUpTo(BrowseRoute::class) {
                this.inclusive = true
            }
            restoreState = true
        }
    }

    private fun reportReselectEvent(event: BrowseContainerAction.ResetToStartDestination) {
        analytics.onEvent(
            MainTabNavigationEvent.MainBottomNavigationTabClick(
                currentTabName = event.currentTabName,
                clickedTabName = event.clickedTabName,
                clickedTabPosition = event.position
            )
        )
    }
}
