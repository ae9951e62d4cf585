/*
 * Contract for building the analytics context data of an action-menu tile click from the tile, its
 * rail, the page, the source screen and both positions.
 */
package com.dortano.feature.actionsmenu.analytics

import app.catalog.model.Content
import app.catalog.model.ContentItem
import app.catalog.model.RailDefinition
import com.dortano.analytics.api.ContextData

interface ActionsMenuClickAttributesProvider {
    suspend fun getClickAttributes(
        tile: Content,
        rail: RailDefinition,
        page: ContentItem?,
        sourceScreen: SourceScreen,
        tilePosition: Int,
        collectionPosition: Int,
    ): ContextData
}
