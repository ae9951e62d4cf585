/*
 * Enriched tile request identified by content id and rail id, with an optional page id and service
 * key.
 */
package com.dortano.feature.browse

import app.catalog.model.Content
import app.catalog.model.ContentItem
import app.catalog.model.RailDefinition

data class GetTileEnrichedInput(
    val id: Content.Id,
    val railId: RailDefinition.ContentId,
    val pageId: ContentItem.Id?,
    val serviceKey: String?,
)
