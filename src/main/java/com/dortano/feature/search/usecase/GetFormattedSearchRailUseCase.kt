/*
 * Declares a flow use case that takes a content format and emits a collection rail or a failure.
 */
package com.dortano.feature.search.usecase

import app.catalog.model.CollectionRail
import common.result.Result
import core.usecase.FlowUseCaseWithParams
import search.ContentFormat

interface GetFormattedSearchRailUseCase : FlowUseCaseWithParams<Result<CollectionRail, Throwable>, GetFormattedSearchRailUseCase.Params> {

    data class Params(
        val format: ContentFormat,
    )
}
