package com.dortano.feature.browse.usecase

import app.catalog.model.ContentItem
import com.newrelic.agent.android.instrumentation.Instrumented
import common.result.Result
import core.usecase.SuspendUseCaseWithParams

/**
 * Loads a [ContentItem] by its id.
 */
@Instrumented
interface GetTileUseCase2 : SuspendUseCaseWithParams<Result<ContentItem, Throwable>, GetTileUseCase2.Params> {
    /**
     * Use case parameters.
     */
    @Instrumented
    data class Params(val id: ContentItem.Id)
}
