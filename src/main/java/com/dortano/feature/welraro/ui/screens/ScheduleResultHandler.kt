/*
 * Turns one schedule load result into either a rebuilt screen state or an error. A success is
 * resolved through the view model, and the state is rebuilt only when that yields a collection
 * model; every other path calls showError. The rebuild sets collection, sponsor, filter options,
 * schedule id and window in one copy.
 */
package com.dortano.feature.welraro.ui.screens

import app.collections.ui.CollectionMeta
import app.collections.ui.WelraRoCollectionUiModel
import com.dortano.ui.arch.DataState
import app.schedule.ScheduleFilterOption
import common.result.Result
import schedule.ui.ScheduleUiModel

/**
 * Processes interactive schedule results, updates screen state, and applies collection data.
 */
internal class ScheduleResultHandler(private val viewModel: WelraRoViewModel, private val scheduleId: String) {

    suspend operator fun invoke(result: Result<ScheduleUiModel, Throwable>, filterOption: ScheduleFilterOption) = when (result) {
        is Result.Success -> {
            val schedule = result.value
            // Only the collectionMeta of the resolved schedule is used; any other type, including
            // null, falls to the error branch.
            when (val collectionMeta = viewModel.resolveSchedule(schedule, filterOption).collectionMeta) {
                is WelraRoCollectionUiModel -> {
                    // The lambda receives the current state, so fields that buildState does not
                    // set stay unchanged.
                    viewModel.updateState { state ->
                        buildState(collectionMeta, schedule, scheduleId, state)
                    }
                }

                else -> viewModel.showError()
            }
        }

        is Result.Failure -> viewModel.showError()
    }

    /**
     * Callers must pass an WelraRoCollectionUiModel; the cast below throws for any
     * other CollectionMeta.
     */
    private fun buildState(
        collectionMeta: CollectionMeta,
        schedule: ScheduleUiModel,
        scheduleId: String,
        state: WelraRoUiState
    ): WelraRoUiState {
        val collection = collectionMeta as WelraRoCollectionUiModel
        val sponsor = viewModel.sponsorState(collection.sponsor)
        return state.copy(
            collection = DataState.Success(collection),
            sponsor = sponsor,
            filterOptions = collection.scheduleInfo?.filterGenreList.orEmpty().map {
                // A missing scheduleInfo or genre list gives an empty filter list instead of
                // failing.
                ScheduleFilterOption(id = viewModel.filterOptionId(it.type, it.value), text = it.text)
            },
            scheduleId = scheduleId,
            scheduleWindow = viewModel.scheduleWindowFormatter.format(schedule),
        )
    }
}
