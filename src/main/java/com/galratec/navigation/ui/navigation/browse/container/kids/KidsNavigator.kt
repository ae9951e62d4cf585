/*
 * Turns each kids navigation intent into a call on the NavController of the fragment's child
 * NavHostFragment. The controller is looked up again on every call, so if no host is present the
 * navigation step does nothing. Group and collection intents push detail routes. The rail intent
 * goes back to a fresh home screen. The reset intent pops back to the graph's start destination
 * and reports a tab click to analytics.
 */
package com.galratec.navigation.ui.navigation.browse.container.kids

import androidx.fragment.app.Fragment
import androidx.navigation.NavController
import androidx.navigation.NavOptionsBuilder
import androidx.navigation.PopUpToBuilder
import androidx.navigation.fragment.findNavController
import androidx.navigation.navOptions
import resources.R
import com.dortano.analytics.api.AnalyticsListener
import com.dortano.feature.mainnavigation.analytics.MainTabNavigationEvent
import com.dortano.ui.arch.NavigationHandler
import kidscollection.KidsCollectionRoute
import kidsgroup.KidsGroupRoute
import kidshome.KidsHomeRoute

/**
 * Handles the kids browse container navigation intents.
 */
internal class KidsNavigator(
    private val fragment: Fragment,
    private val analytics: AnalyticsListener,
) : NavigationHandler<KidsNavigationIntent> {
    override suspend fun handleNavigation(navigationIntent: KidsNavigationIntent) {
        // The when covers a sealed interface, so adding a new KidsNavigationIntent type will not
        // compile until it gets a branch here.
        when (navigationIntent) {
            is KidsNavigationIntent.OpenGroupDetail ->
                findNavController()?.navigate(
                    KidsGroupRoute(
                        navigationIntent.groupId,
                        null,
                        null,
                        null,
                        false,
                        navigationIntent.targetRailLinkId,
                    ),
                )

            is KidsNavigationIntent.OpenCollection ->
                findNavController()?.navigate(
                    KidsCollectionRoute(navigationIntent.collectionId, null, null, null, false),
                )

            is KidsNavigationIntent.OpenOnRail -> {
                // For example, with the stack Home → Group → Collection, popping up to
                // KidsHomeRoute inclusively removes all three entries. A new Home carrying the
                // target rail is then pushed, leaving one home entry.
                findNavController()?.navigate(
                    KidsHomeRoute(targetRailLinkId = navigationIntent.targetRailLinkId),
                    navOptions { buildPopUpOptions() },
                )
            }

            is KidsNavigationIntent.ResetToStartDestination -> {
                val navController = findNavController()
                val currentDestination = navController?.currentDestination
                // Tapping the tab while already on the start destination skips both the pop and
                // the analytics event. If the controller is null, the pop below is skipped but the
                // event is still sent.
                if (navController == null ||
                    currentDestination == null ||
                    currentDestination.id != navController.graph.startDestinationId
                ) {
                    val childNavController = findNavController()
                    // inclusive = false keeps the start destination and removes every entry above
                    // it.
                    childNavController?.popBackStack(childNavController.graph.startDestinationId, inclusive = false)
                    analytics.onEvent(
                        MainTabNavigationEvent.MainBottomNavigationTabClick(
                            currentTabName = navigationIntent.currentTabName,
                            clickedTabName = navigationIntent.clickedTabName,
                            clickedTabPosition = navigationIntent.position,
                        ),
                    )
                }
            }
        }
    }

    /**
     * Returns null when navHostContainer holds no fragment, which is why every branch uses safe
     * calls.
     */
    private fun findNavController(): NavController? =
        fragment.childFragmentManager
            .findFragmentById(R.id.navHostContainer)
            ?.findNavController()

    private fun NavOptionsBuilder.buildPopUpOptions() {
        popUpTo(KidsHomeRoute::class) { configurePopUpTo() }
        launchSingleTop = true
    }

    private fun PopUpToBuilder.configurePopUpTo() {
        inclusive = true
    }
}
