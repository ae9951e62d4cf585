/*
 * Flow use case that emits an ActionsMenuTileWithRenderHint; its parameters name a tile, the rail
 * holding it and an optional page.
 */
package com.dortano.feature.browse.usecase

import app.catalog.model.ActionsMenuTileWithRenderHint
import app.catalog.model.Content
import app.catalog.model.ContentItem
import app.catalog.model.RailDefinition
import core.usecase.FlowUseCaseWithParams

fun interface GetPageTileUseCase : FlowUseCaseWithParams<ActionsMenuTileWithRenderHint, GetPageTileUseCase.Params> {
    data class Params(
        val tileId: Content.Id,
        val railId: RailDefinition.ContentId,
        val pageId: ContentItem.Id?
    )
}
