/*
 * A flow use case that expands a rail and emits either its rail definition or a failure.
 */
package com.dortano.feature.browse.usecase

import app.catalog.model.Actions
import app.catalog.model.Content
import app.catalog.model.ContentItem
import app.catalog.model.RailDefinition
import com.dortano.feature.browse.BrowseLayout
import common.result.Result
import core.usecase.FlowUseCaseWithParams

interface RailExpansionUseCase : FlowUseCaseWithParams<Result<RailDefinition, Throwable>, RailExpansionUseCase.Params> {
    /**
     * The page and tile ids may be null. Unless overridden, the rail uses the grid layout and the
     * expand action, and expandedTileCount stays null.
     */
    data class Params(
        val id: RailDefinition.ContentId,
        val pageId: ContentItem.Id?,
        val tileId: Content.Id?,
        val railMode: BrowseLayout = BrowseLayout.Grid,
        val action: Actions.ActionType = Actions.ActionType.Expand,
        val expandedTileCount: Int? = null,
    )
}
