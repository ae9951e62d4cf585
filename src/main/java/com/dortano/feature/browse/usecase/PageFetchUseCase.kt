/*
 * Suspending contract that loads one RailDefinition by content id, returned in a Result.
 */
package com.dortano.feature.browse.usecase

import app.catalog.model.RailDefinition
import common.result.Result

interface PageFetchUseCase {
    suspend fun fetch(id: RailDefinition.ContentId, pageId: String?): Result<RailDefinition, Throwable>
}
