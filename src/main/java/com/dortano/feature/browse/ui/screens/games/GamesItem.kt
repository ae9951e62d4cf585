/*
 * Lists the navigation intents the games screen hands to its navigator: going back, opening
 * downloads, or dismissing.
 */
package com.dortano.feature.browse.ui.screens.games

import com.dortano.ui.arch.NavigationIntent

sealed interface GamesItem : NavigationIntent {
    data object NavigateBack: GamesItem
    data object OpenDownloads: GamesItem
    data object Dismiss: GamesItem
}
