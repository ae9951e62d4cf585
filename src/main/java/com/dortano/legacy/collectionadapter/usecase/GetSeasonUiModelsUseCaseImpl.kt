/*
 * Maps the stream for one season, found by its uuid, into series season UI models. invoke builds
 * the season use case params from the uuid and wraps the resulting flow, which is only collected
 * when the returned Flow is collected. The season adapter maps each upstream success, and each
 * failure is passed on with its original error.
 */
package com.dortano.legacy.collectionadapter.usecase

import app.catalog2.Season
import com.dortano.feature.collections.usecase.SeasonUseCase
import com.dortano.legacy.collectionadapter.adapter.pdp.SeasonAdapter
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import pdp.series.Season as SeasonUiModel
import common.result.Result

/**
 * Implementation of [GetSeasonUiModelsUseCase], converting the underlying season into a [SeasonUiModel].
 */
internal class GetSeasonUiModelsUseCaseImpl(
    private val getSeasonUseCase: SeasonUseCase,
    private val seasonAdapter: SeasonAdapter,
) : GetSeasonUiModelsUseCase {
    override fun invoke(params: GetSeasonUiModelsUseCase.SeasonParams): Flow<Result<SeasonUiModel, Throwable>> {
        val seasonParams = SeasonUseCase.Params(params.seasonUuid)
        val source = getSeasonUseCase(seasonParams)
        return SeasonUiModelsFlow(flow = source, seasonAdapter = seasonAdapter)
    }

    internal class SeasonUiModelsFlow(
        private val flow: Flow<Result<Season, Throwable>>,
        private val seasonAdapter: SeasonAdapter,
    ) : Flow<Result<SeasonUiModel, Throwable>> {
        override suspend fun collect(collector: FlowCollector<Result<SeasonUiModel, Throwable>>) {
            // Each collect call makes a fresh collector over the same upstream flow, so every
            // collector triggers its own upstream collection.
            flow.collect(SeasonUiModelsCollector(collector, seasonAdapter))
        }

        private class SeasonUiModelsCollector(
            private val collector: FlowCollector<Result<SeasonUiModel, Throwable>>,
            private val seasonAdapter: SeasonAdapter,
        ) : FlowCollector<Result<Season, Throwable>> {
            override suspend fun emit(value: Result<Season, Throwable>) {
                val output = when (value) {
                    is Result.Success -> {
                        // The explicit type arguments give both when branches the same
                        // Result<SeasonUiModel, Throwable> type.
                        Result.Success<SeasonUiModel, Throwable>(seasonAdapter.map(value.value))
                    }
                    is Result.Failure -> {
                        // The error is passed on unchanged, without a wrapping Throwable, so
                        // downstream sees the exact throwable from the season use case.
                        Result.Failure<SeasonUiModel, Throwable>(value.error)
                    }
                }
                collector.emit(output)
            }
        }
    }
}
