/*
 * Flow use case that emits, for one item id, a Result carrying the item or an error.
 */
package com.dortano.feature.browse.usecase

import app.catalog.model.ContentItem
import common.result.Result
import core.usecase.FlowUseCaseWithParams

fun interface GetTileUseCase : FlowUseCaseWithParams<Result<ContentItem, Throwable>, GetTileUseCase.Params> {
    data class Params(
        val id: ContentItem.Id
    )
}
