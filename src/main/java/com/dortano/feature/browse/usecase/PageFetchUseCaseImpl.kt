/*
 * Fetches a rail once by taking only the first value emitted by the repository's rail flow, so
 * later updates are ignored. If the flow completes without emitting, first throws.
 */
package com.dortano.feature.browse.usecase

import app.catalog.model.RailDefinition
import com.dortano.feature.browse.repository.RailRepository
import kotlinx.coroutines.flow.first
import common.result.Result

internal class PageFetchUseCaseImpl(private val repository: RailRepository) : PageFetchUseCase {
    override suspend fun fetch(
        id: RailDefinition.ContentId,
        pageId: String?,
    ): Result<RailDefinition, Throwable> = repository.observeRailById(id = id, pageId = pageId).first()
}
