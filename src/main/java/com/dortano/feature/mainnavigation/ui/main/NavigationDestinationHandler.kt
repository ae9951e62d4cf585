/*
 * Routes a navigation destination either to a bottom-tab section switch or, for destinations
 * without a listed section, to the view model's generic dispatcher.
 */
package com.dortano.feature.mainnavigation.ui.main

import com.dortano.feature.mainnavigation.ui.MainNavigationDestination
import section.ContentSection

internal class NavigationDestinationHandler(
    private val viewModel: MainViewModel,
) {
    suspend operator fun invoke(destination: MainNavigationDestination) {
        // Home, Group2, BrowseTopSection and Collection2 all resolve to the Home section; the
        // remaining four listed destinations map to their matching sections.
        val section = when (destination) {
            MainNavigationDestination.Home -> ContentSection.Home
            is MainNavigationDestination.Group2 -> ContentSection.Home
            is MainNavigationDestination.BrowseTopSection -> ContentSection.Home
            is MainNavigationDestination.Collection2 -> ContentSection.Home
            MainNavigationDestination.Channels -> ContentSection.Channels
            MainNavigationDestination.Search -> ContentSection.Search
            MainNavigationDestination.Downloads -> ContentSection.Downloads
            MainNavigationDestination.ZentaBex -> ContentSection.ZentaBex
            else -> {
                viewModel.dispatchDestination(destination)
                return
            }
        }

        val destinationEvent = viewModel.mapDestination(destination)
        viewModel.selectSection(section, destinationEvent)
    }
}
