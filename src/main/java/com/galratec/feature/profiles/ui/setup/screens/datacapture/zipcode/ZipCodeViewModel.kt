/*
 * Drives the zip code data-capture screen: on creation it loads the cached avatar named by the
 * navigation arguments, and each text change stores the zip code and picks the button mode. Done
 * and Skip clicks log an analytics event, then call the callback carried by the event, so
 * navigation stays with the caller.
 */
package com.galratec.feature.profiles.ui.setup.screens.datacapture.zipcode

import app.analytics.event.ProfileEvent
import avatar.toAvatarUiModel
import com.dortano.analytics.api.AnalyticsListener
import com.dortano.feature.profiles.avatars.usecase.GetCachedAvatarById
import com.dortano.ui.arch.BaseViewModel
import com.dortano.ui.arch.NavigationIntent

internal class ZipCodeViewModel(
    private val getCachedAvatarById: GetCachedAvatarById,
    private val analytics: AnalyticsListener,
    private val navArgs: ZipCodeNavArgs,
) : BaseViewModel<ZipCodeUiState, ZipCodeEvent, NavigationIntent>(
    initialState = ZipCodeUiState(),
) {

    init {
        loadAvatar()
    }

    private fun loadAvatar() {
        launch {
            // A null result from the lookup leaves the avatar null in state.
            val avatar = getCachedAvatarById(navArgs.avatarId)
            setState { copy(avatar = avatar?.toAvatarUiModel()) }
        }
    }

    private fun onDoneClick(zipCode: String?, onDoneClickFinished: (String) -> Unit) {
        // Done before any text change does nothing, with no analytics and no callback; any
        // non-null value passes, even one shorter than five characters.
        if (zipCode == null) {
            return
        }

        trackDone()
        onDoneClickFinished(zipCode)
    }

    private fun onSkipClick(onSkipClickFinished: () -> Unit) {
        trackSkip()
        onSkipClickFinished()
    }

    private fun onZipCodeChanged(zipCode: String) {
        // This checks length only: "12345" and "abcde" both give Done, "1234" gives Skip, and the
        // text is stored unchanged either way.
        val newActionButtonState = if (zipCode.length == 5) {
            ZipCodeUiState.ActionButtonState.Done
        } else {
            ZipCodeUiState.ActionButtonState.Skip
        }

        setState {
            copy(
                zipCode = zipCode,
                actionButtonState = newActionButtonState,
            )
        }
    }

    private fun trackSkip() {
        analytics.onEvent(
            ProfileEvent.DataCaptureSkipClick(
                step = ProfileEvent.DataCaptureSkipClick.DataCaptureStep.ZipCode,
            ),
        )
    }

    private fun trackDone() {
        analytics.onEvent(ProfileEvent.ZipCodeEntered)
    }

    /**
     * Done reads the zip code from the current state, not from the event.
     */
    override fun handleEvent(
        event: ZipCodeEvent,
        currentState: ZipCodeUiState,
    ) {
        when (event) {
            is ZipCodeEvent.DoneClick -> onDoneClick(currentState.zipCode, event.onDoneClickFinished)
            is ZipCodeEvent.SkipClick -> onSkipClick(event.onSkipClickFinished)
            is ZipCodeEvent.ZipCodeChanged -> onZipCodeChanged(event.zipCode)
        }
    }
}
