/*
 * Refreshes a rail through the repository and returns the first result the refresh flow emits.
 */
package com.dortano.feature.browse.usecase

import app.catalog.model.RailDefinition
import com.dortano.feature.browse.repository.RailRepository
import common.result.Result
import kotlinx.coroutines.flow.first

internal class RailFlowUseCaseImpl(private val repository: RailRepository) : RefreshTile {
    override suspend operator fun invoke(params: RefreshTile.Params): Result<RailDefinition, Throwable> {
        // A null pageId is passed on as null.
        return repository.refreshRailById(params.id, params.pageId?.value).first()
    }
}
