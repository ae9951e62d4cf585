/*
 * A top-bar menu click that joins the sealed BrowseClickEvent group from the same package.
 */
package com.dortano.feature.browse.ui.screens.browse

import com.dortano.feature.browse.ui.screens.browse.components.menu.BrowseMenuItemUiModel

data class TopBarClick(
    val menuItem: BrowseMenuItemUiModel,
) : BrowseEvent.BrowseClickEvent
