package com.dortano.feature.browse.usecase

import app.catalog.model.Content
import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.feature.browse.repository.TileRepository
import common.result.Result

/**
 * Implementation of [GetProviderSeriesUseCase] that retrieves series content by provider series ID.
 *
 * @property repository The tile repository used to fetch series.
 */
@Instrumented
public class GetProviderSeriesUseCaseImpl(
    private val repository: TileRepository,
) : GetProviderSeriesUseCase {
    /**
     * Executes the use case to fetch series content.
     *
     * @param params Parameters containing the provider series ID.
     * @return A [Result] containing the [Content] or an error.
     */
    override suspend operator fun invoke(params: GetProviderSeriesUseCase.Params): Result<Content, Throwable> {
        // Errors come back inside the Result, not as thrown exceptions, so callers must check for
        // failure.
        return repository.getSeries(params.providerSeriesId)
    }
}
