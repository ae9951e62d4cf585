/*
 * Receives each schedule result from upstream, maps it to a UI-model result and forwards it to the
 * wrapped downstream collector.
 */
package com.dortano.feature.welraro.ui.screens

import app.catalog.model.Schedule
import app.catalogue.mapping.CatalogueSetMapper
import common.result.Result
import kotlinx.coroutines.flow.FlowCollector
import schedule.ui.ScheduleUiModel

class ScheduleResultCollector(
    private val collector: FlowCollector<Result<ScheduleUiModel, Throwable>>,
    private val viewModel: WelraRoViewModel,
) : FlowCollector<Result<Schedule, Throwable>> {
    override suspend fun emit(value: Result<Schedule, Throwable>) {
        // A failure is rebuilt rather than passed on, because the success type changes; the same
        // error is kept.
        val result = when (value) {
            is Result.Failure -> {
                Result.Failure(value.error)
            }
            is Result.Success -> {
                // Options are read from the view model at each emission, so state changes affect
                // later mappings; CTA set errors go to TileCtaErrorHandler.
                Result.Success(
                    CatalogueSetMapper.toCatalogueSet(
                        schedule = value.value,
                        showMoreOptions = viewModel.awaitState().showMoreOptions,
                        isCtaRenderHintReportEnabled = viewModel.awaitState().isCtaSetRenderHintReportEnabled,
                        observeTileLifecycle = viewModel.selectedFilter.get().currentFilterId(),
                        onCtaSetError = TileCtaErrorHandler(viewModel),
                    ),
                )
            }
        }
        // Upstream stays suspended here until the downstream collector has handled the mapped
        // value.
        collector.emit(result)
    }
}
