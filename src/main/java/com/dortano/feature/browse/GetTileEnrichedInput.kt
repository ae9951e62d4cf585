package com.dortano.feature.browse

import app.catalog.model.Content
import catalog.Page
import app.catalog.model.RailDefinition

/**
 * Tile enrichment input; pageId and serviceKey may be null, railId is always required.
 */
data class GetTileEnrichedInput(
    val id: Content.Id,
    val railId: RailDefinition.ContentId,
    val pageId: Page.Id?,
    val serviceKey: String?,
)
