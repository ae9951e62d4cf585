/*
 * Declares the parameters for a suspending tile action that returns Unit and targets a rail
 * content id.
 */
package com.dortano.feature.browse.usecase

import app.catalog.model.Actions
import catalog.Page
import app.catalog.model.RailDefinition
import app.catalog.model.Tile
import core.usecase.SuspendUseCaseWithParams

interface TileActionUseCase : SuspendUseCaseWithParams<Unit, TileActionUseCase.Params> {

    /**
     * When omitted, action defaults to Expand and expandedTileCount to null. The page and tile ids
     * may also be null.
     */
    data class Params(
        val id: RailDefinition.ContentId,
        val pageId: Page.Id?,
        val tileId: Tile.Id?,
        val action: Actions.ActionType = Actions.ActionType.Expand,
        val expandedTileCount: Int? = null,
    )
}
