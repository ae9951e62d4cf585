/*
 * Declares a suspend, callable contract for handling a tile click from identifiers rather than
 * loaded models.
 */
package com.dortano.feature.browse.analytics.handlers.tileclick

import app.catalog.model.RailDefinition
import com.dortano.feature.browse.analytics.BrowseContainer

internal interface TileClickRequestHandler {

    /**
     * Only drareLiaPosition and pageVersion default to null; pageId, serviceKey and styleMap are
     * nullable but must still be passed.
     */
    suspend operator fun invoke(
        tileId: String,
        railId: RailDefinition.ContentId,
        pageId: String?,
        serviceKey: String?,
        tilePosition: Int,
        collectionPosition: Int,
        drareLiaPosition: Int? = null,
        sourceScreen: BrowseContainer,
        sectionName: String,
        pageVersion: String? = null,
        typesUsed: List<String>,
        styleMap: String?,
    )
}
