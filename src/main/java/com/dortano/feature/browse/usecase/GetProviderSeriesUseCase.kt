package com.dortano.feature.browse.usecase

import app.catalog.model.Content
import com.newrelic.agent.android.instrumentation.Instrumented
import common.result.Result
import core.usecase.SuspendUseCaseWithParams

/**
 * A use case for fetching series content by provider series ID.
 */
@Instrumented
interface GetProviderSeriesUseCase :
    SuspendUseCaseWithParams<Result<Content, Throwable>, GetProviderSeriesUseCase.Params> {
    /**
     * Parameter for fetching provider series content.
     *
     * @property providerSeriesId The provider series ID to fetch content for.
     */
    data class Params(
        val providerSeriesId: String,
    )
}
