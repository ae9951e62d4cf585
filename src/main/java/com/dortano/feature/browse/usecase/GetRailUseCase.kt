/*
 * Declares a suspend use case keyed by path, tile id and rail id, returning Unit or a Throwable as
 * its result.
 */
package com.dortano.feature.browse.usecase

import app.catalog.model.Content
import app.catalog.model.RailDefinition
import common.result.Result
import core.usecase.SuspendUseCaseWithParams

interface GetRailUseCase : SuspendUseCaseWithParams<Result<Unit, Throwable>, GetRailUseCase.Params> {
    data class Params(
        val path: String,
        val tileId: Content.Id,
        val railId: RailDefinition.ContentId,
    )
}
