package com.dortano.feature.browse.analytics.handlers.menuitem

/**
 * Interface for handling menu item analytics.
 */
interface MenuItemAnalyticsHandler {

    /**
     * Tracks analytics when a user selects a menu item.
     *
     * @param sectionId the section id of the menu item
     */
    suspend fun onMenuItemClick(sectionId: String)

    /**
     * Tracks analytics when a menu item is loaded.
     *
     * @param sectionId the section id of the menu item
     */
    suspend fun onMenuItemLoaded(sectionId: String)
}
