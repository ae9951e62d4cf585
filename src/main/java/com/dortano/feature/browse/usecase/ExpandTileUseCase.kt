/*
 * Sets out the contract for expanding a tile, a suspend call that returns a stream of rail
 * definitions or errors.
 */
package com.dortano.feature.browse.usecase

import com.newrelic.agent.android.instrumentation.Instrumented
import app.catalog.model.Actions
import app.catalog.model.RailDefinition
import common.result.Result
import kotlinx.coroutines.flow.Flow

@Instrumented
interface ExpandTileUseCase {
    /**
     * The action defaults to Expand and expandedTileCount to null, so a plain expand call needs
     * only the ids.
     */
    suspend operator fun invoke(id: RailDefinition.ContentId, pageId: String?, tileId: String?, action: Actions.ActionType = Actions.ActionType.Expand, expandedTileCount: Int? = null): Flow<Result<RailDefinition, Throwable>>
}
