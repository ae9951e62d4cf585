/*
 * Declares an invokable suspending call taking a rail, an optional page id and an optional
 * expanded tile count, returning a nullable Result with a rail definition.
 */
package com.dortano.feature.browse.usecase

import app.catalog.model.ContentItem
import app.catalog.model.RailDefinition
import com.newrelic.agent.android.instrumentation.Instrumented
import common.result.Result

@Instrumented
interface GetRailTilesUseCase {
    suspend operator fun invoke(
        rail: RailDefinition,
        pageId: ContentItem.Id?,
        expandedTileCount: Int? = null,
    ): Result<RailDefinition, Throwable>?
}
