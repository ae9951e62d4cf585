/*
 * Navigation intents raised from the browse container. Three of them open a group, top section or
 * collection. The fourth resets the tab back to its start destination.
 */
package com.galratec.navigation.ui.navigation.browse.container

import com.dortano.ui.arch.NavigationIntent

sealed interface BrowseContainerAction : NavigationIntent {
    data class OpenGroupDetail(
        val groupId: String,
        val targetRailLinkId: String?
    ) : BrowseContainerAction

    data class OpenBrowseTopSection(
        val sectionId: String,
        val targetRailLinkId: String?
    ) : BrowseContainerAction

    data class OpenCollection(
        val collectionId: String
    ) : BrowseContainerAction

    /**
     * Both tab names are carried, so the handler can tell whether the clicked tab is the current
     * one.
     */
    data class ResetToStartDestination(
        val currentTabName: String,
        val clickedTabName: String,
        val position: Int
    ) : BrowseContainerAction
}
