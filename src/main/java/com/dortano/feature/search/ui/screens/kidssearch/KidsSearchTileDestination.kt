/*
 * Lists the three places a kids search tile click can lead: Paywall with required content and
 * account segments, Pdp, or Player, each holding the tile.
 */
package com.dortano.feature.search.ui.screens.kidssearch

import app.catalog2.ContentMarker

sealed interface KidsSearchTileDestination {
    data class Paywall(
        val tile: ContentMarker,
        val requiredContentSegments: List<String>?,
        val requiredAccountSegments: List<String>?
    ) : KidsSearchTileDestination

    data class Pdp(val tile: ContentMarker) : KidsSearchTileDestination

    data class Player(val tile: ContentMarker) : KidsSearchTileDestination
}
