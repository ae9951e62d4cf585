/*
 * Drives the gender step of profile data capture. On construction it loads the cached avatar for
 * the id from navArgs and the gender options from the remote configuration, each in its own
 * launch, so the two may finish in either order. Events select a gender, continue or skip; each
 * path logs an analytics event and then hands the result to the caller's callback instead of
 * navigating itself. The selection lives only in state, and NextClick reads it from the state
 * passed in with the event.
 */
package com.galratec.feature.profiles.ui.setup.screens.datacapture.gender

import app.analytics.event.ProfileEvent
import config.ConfigProvider
import avatar.toAvatarUiModel
import avatars.Avatar
import com.dortano.analytics.api.AnalyticsListener
import com.dortano.feature.profiles.avatars.usecase.GetCachedAvatarById
import com.dortano.ui.arch.BaseViewModel
import com.dortano.ui.arch.NavigationIntent

class GenderViewModel(
    private val getCachedAvatarById: GetCachedAvatarById,
    private val configs: ConfigProvider,
    private val analytics: AnalyticsListener,
    private val navArgs: AvatarIdSource,
) : BaseViewModel<GenderUiState, GenderEvent, NavigationIntent>(GenderUiState()) {

    init {
        loadAvatar()
        loadGenders()
    }

    private fun loadAvatar() {
        launch {
            // If no cached avatar comes back, the state's avatar is set to null.
            val avatar = getCachedAvatarById.invoke(navArgs.getAvatarId())
            setState { withUpdatedAvatar(avatar, this) }
        }
    }

    private fun loadGenders() {
        launch {
            // Gender options come from the remote configuration
            configs.get().profiles()
                .dataCapture.genders
                .map { GenderUiState.Gender(it.label, it.value) }
                .let { genderOptions ->
                    setState { copy(genders = genderOptions) }
                }
        }
    }

    override fun handleEvent(
        event: GenderEvent,
        currentState: GenderUiState,
    ) {
        when (event) {
            is GenderEvent.GenderSelected -> selectGender(event.gender, event.onGenderSelectedFinished)
            is GenderEvent.NextClick -> handleNextClick(
                selectedGenderValue = currentState.selectedGender?.value,
                onNextClickFinished = event.onNextClickFinished,
            )
            is GenderEvent.SkipClick -> handleSkipClick(event.onSkipClickFinished)
        }
    }

    /**
     * Selecting logs GenderEntered, the same event as Next, and then reports the value at once.
     */
    private fun selectGender(gender: GenderUiState.Gender, onGenderSelectedFinished: (value: String?) -> Unit) {
        trackNextClick()
        setState { withSelectedGender(gender, this) }
        onGenderSelectedFinished(gender.value)
    }

    private fun handleNextClick(selectedGenderValue: String?, onNextClickFinished: (value: String?) -> Unit) {
        // With no selection, Next does nothing: it logs no analytics and does not call the
        // callback.
        val value = selectedGenderValue ?: return
        trackNextClick()
        onNextClickFinished(value)
    }

    private fun handleSkipClick(onSkipClickFinished: () -> Unit) {
        // Skip logs the data-capture skip event tagged with the Gender step, and its callback gets
        // no value.
        trackGenderEvent()
        onSkipClickFinished()
    }

    private fun withUpdatedAvatar(avatar: Avatar?, state: GenderUiState) = state.copy(
        avatar = avatar?.toAvatarUiModel(),
    )

    /**
     * Picking any gender also flips the button from Skip to Next.
     */
    private fun withSelectedGender(gender: GenderUiState.Gender, state: GenderUiState) = state.copy(
        selectedGender = gender,
        actionButtonState = GenderUiState.ActionButtonState.Next,
    )

    private fun trackGenderEvent() {
        analytics.onEvent(ProfileEvent.DataCaptureSkipClick(ProfileEvent.DataCaptureSkipClick.DataCaptureStep.Gender))
    }

    private fun trackNextClick() {
        analytics.onEvent(ProfileEvent.GenderEntered)
    }
}
