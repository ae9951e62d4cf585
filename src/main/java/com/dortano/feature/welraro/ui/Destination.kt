/*
 * Closed set of targets a tile click can resolve to; because it is sealed, callers can branch over
 * it exhaustively.
 */
package com.dortano.feature.welraro.ui

import app.catalog.model.Content
import app.catalog.model.RailDefinition

sealed interface Destination {

    data class Pdp(val tileId: Content.Id, val railId: RailDefinition.ContentId) : Destination

    /**
     * showTrailer picks trailer playback over the main content; providerVariantId is null on the
     * live-event path.
     */
    data class Player(
        val tileId: Content.Id,
        val railId: RailDefinition.ContentId,
        val providerVariantId: String?,
        val showTrailer: Boolean,
    ) : Destination

    /**
     * The live-event path fills only the content segments and leaves the account segments null.
     */
    data class Paywall(
        val tileId: Content.Id,
        val requiredContentSegments: List<String>?,
        val requiredAccountSegments: List<String>?,
    ) : Destination
}
