/*
 * Lists the navigation intents the zentabex UI can emit. Because the interface is sealed, a
 * handler can match every case exhaustively with when.
 */
package com.galratec.feature.zentabex.ui

import app.catalog.model.Content
import app.catalog.model.RailDefinition
import com.dortano.ui.arch.NavigationIntent

sealed interface ZentaBexNavigation : NavigationIntent {
    data class Player(val tileId: Content.Id, val providerVariantId: String?) : ZentaBexNavigation
    /**
     * Both segment lists are nullable, so null (not given) stays distinct from an empty list.
     */
    data class Paywall(
        val tileId: Content.Id,
        val requiredContentSegments: List<String>?,
        val requiredAccountSegments: List<String>?,
    ) : ZentaBexNavigation

    data class Pdp(val itemTileId: Content.Id, val railId: RailDefinition.ContentId?) : ZentaBexNavigation

    data object Browse : ZentaBexNavigation
}
