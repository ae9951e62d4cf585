/*
 * Drives the birth-year capture screen. On creation it launches two coroutines: one fetches the
 * cached avatar by the id from AvatarIdProvider, and the other fetches the standard year list.
 * Each folds its result into state through a with* helper that copies only its own fields, so
 * neither result overwrites the other. UI events are routed by handleEvent: choosing a year stores
 * it and shows Next, Next forwards the stored year, and Skip forwards nothing. Each of these paths
 * logs an analytics event before it invokes the event's callback.
 */
package com.galratec.feature.profiles.ui.setup.screens.datacapture.birthyear

import app.analytics.event.ProfileEvent
import app.signup.dataCapture.GetDataCaptureYearListUseCase
import avatar.toAvatarUiModel
import com.dortano.analytics.api.AnalyticsListener
import com.dortano.feature.profiles.avatars.usecase.GetCachedAvatarById
import com.dortano.ui.arch.BaseViewModel
import com.dortano.ui.arch.NavigationIntent
import avatars.Avatar

class BirthYearViewModel(
    private val getDataCaptureYearListUseCase: GetDataCaptureYearListUseCase,
    private val getCachedAvatarById: GetCachedAvatarById,
    private val analytics: AnalyticsListener,
    private val navArgs: AvatarIdProvider,
) : BaseViewModel<BirthYearUiState, BirthYearEvent, NavigationIntent>(
    initialState = BirthYearUiState()
) {
    init {
        loadAvatar()
        loadYears()
    }

    /**
     * This receives the state current at dispatch, so Next reads whatever year the latest
     * YearSelected stored. The when covers every subtype of the sealed event type.
     */
    override fun handleEvent(
        event: BirthYearEvent,
        currentState: BirthYearUiState,
    ) = when (event) {
        is BirthYearEvent.YearSelected -> onYearSelected(
            year = event.year,
            onYearSelectedFinished = event.onYearSelectedFinished
        )

        is BirthYearEvent.SkipClick -> onSkipClick(
            onSkipClickFinished = event.onSkipClickFinished
        )

        is BirthYearEvent.NextClick -> onNextClick(
            selectedYear = currentState.selectedYear,
            onNextClickFinished = event.onNextClickFinished
        )
    }

    /**
     * A null avatar sets the model to null instead of keeping an earlier one.
     */
    private fun withAvatar(avatar: Avatar?, state: BirthYearUiState): BirthYearUiState {
        return state.copy(
            avatar = avatar?.toAvatarUiModel()
        )
    }

    private fun withYears(list: List<String>, state: BirthYearUiState): BirthYearUiState {
        return state.copy(
            years = list
        )
    }

    /**
     * Any selection also sets the button to Next, and nothing here sets it back to Skip.
     */
    private fun withSelectedYear(it: String, state: BirthYearUiState): BirthYearUiState {
        return state.copy(
            selectedYear = it,
            actionButtonState = BirthYearUiState.ActionButtonState.Next,
        )
    }

    //region Actions
    private fun loadAvatar() {
        launch {
            val avatar = getCachedAvatarById(navArgs.getAvatarId())
            setState {
                withAvatar(avatar = avatar, state = this)
            }
        }
    }

    private fun loadYears() {
        launch {
            // Each year is parsed to Int and back to String, so "+1990" or "01990" becomes "1990".
            // A non-numeric entry makes toInt throw.
            getDataCaptureYearListUseCase(
                GetDataCaptureYearListUseCase.Params(
                    GetDataCaptureYearListUseCase.DataCaptureType.STANDARD,
                ),
            )
                .map { it.toInt().toString() }
                .also { list ->
                    setState {
                        withYears(list, this)
                    }
                }
        }
    }

    private fun onNextClick(
        selectedYear: String?,
        onNextClickFinished: (year: String) -> Unit,
    ) {
        // With no selection, Next does nothing: it logs no analytics event and invokes no
        // callback.
        if (selectedYear == null) return
        trackNextClick()
        onNextClickFinished.invoke(selectedYear)
    }

    private fun onSkipClick(
        onSkipClickFinished: () -> Unit,
    ) {
        trackSkipClick()
        onSkipClickFinished.invoke()
    }

    private fun onYearSelected(
        year: String,
        onYearSelectedFinished: (year: String) -> Unit,
    ) {
        // Selecting a year logs the same BirthYearEntered event as Next, so selecting a year and
        // then pressing Next logs it twice.
        trackNextClick()
        setState {
            withSelectedYear(year, this)
        }
        onYearSelectedFinished.invoke(year)
    }

    private fun trackNextClick() {
        analytics.onEvent(ProfileEvent.BirthYearEntered)
    }

    private fun trackSkipClick() {
        analytics.onEvent(
            ProfileEvent.DataCaptureSkipClick(ProfileEvent.DataCaptureSkipClick.DataCaptureStep.BirthYear),
        )
    }
    //endregion
}
