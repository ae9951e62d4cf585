package com.galratec.navigation.ui.navigation.browse.container.kids

import com.dortano.ui.arch.NavigationIntent

/**
 * An interface for kids browse container navigation intents.
 */
sealed interface KidsNavigationIntent : NavigationIntent {
    /**
     * Opens a group detail screen.
     *
     * @param groupId The group identifier.
     * @param targetRailLinkId The identifier of the rail item to open, if any.
     */
    data class OpenGroupDetail(val groupId: String, val targetRailLinkId: String?) : KidsNavigationIntent

    /**
     * Opens a collection detail screen.
     *
     * @param collectionId The collection identifier.
     */
    data class OpenCollection(val collectionId: String) : KidsNavigationIntent

    /**
     * Navigates to the kids home screen, targeting the given rail link item.
     *
     * @param targetRailLinkId The rail link item identifier to open.
     */
    data class OpenOnRail(val targetRailLinkId: String) : KidsNavigationIntent

    /**
     * Resets the navigation to the start destination of the current tab.
     *
     * @param currentTabName The name of the current selected tab.
     * @param clickedTabName The name of the tab that was clicked on.
     * @param position The position of the tab that was clicked on.
     */
    data class ResetToStartDestination(
        val currentTabName: String,
        val clickedTabName: String,
        val position: Int,
    ) : KidsNavigationIntent
}
