/*
 * Declares the flow use case contract that yields content or an error for a single content id.
 */
package com.dortano.feature.browse.usecase

import app.catalog.model.Content
import common.result.Result
import core.usecase.FlowUseCaseWithParams

interface GetTileUseCase : FlowUseCaseWithParams<Result<Content, Throwable>, GetTileUseCase.Params> {
    data class Params(
        val id: Content.Id,
    )
}
