/*
 * Defines the navigation intents the browse menu emits, with one for going back.
 */
package com.dortano.feature.browse.ui.screens.browse.components.menu

import com.dortano.ui.arch.NavigationIntent

interface BrowseMenuAction : NavigationIntent {

    data object NavigateBack : BrowseMenuAction
}
