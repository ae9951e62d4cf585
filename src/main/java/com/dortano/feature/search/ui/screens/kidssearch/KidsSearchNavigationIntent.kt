package com.dortano.feature.search.ui.screens.kidssearch

import com.dortano.ui.arch.NavigationIntent

/**
 * Where the kids search screen goes: the destination of a clicked tile (the kids search navigator
 * opens its player, paywall or PDP).
 */
sealed interface KidsSearchNavigationIntent : NavigationIntent {
    data class TileDestination(val destination: KidsSearchTileDestination) : KidsSearchNavigationIntent
}
