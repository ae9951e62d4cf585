package com.dortano.feature.browse.analytics.handlers.menuitem

/**
 * Interface for handling menu item click analytics.
 */
internal interface MenuItemClickHandler {

    /**
     * Tracks analytics when a user selects a menu item.
     *
     * @param sectionId the section id of the menu item that was clicked on
     */
    suspend operator fun invoke(sectionId: String)
}
