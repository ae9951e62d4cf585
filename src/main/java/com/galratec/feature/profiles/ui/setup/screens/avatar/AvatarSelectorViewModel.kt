/*
 * Builds the avatar selector state from two jobs started at construction. A one-off persona lookup
 * sets the initial avatar, the themed fallback colour and the call to action. A keyed flow of
 * cached avatars fills the list, the per-index colours and the focus. Every write goes through
 * reduce, so each step copies the state as it stands at that moment. A retry event restarts only
 * the avatar flow, and a focus event only moves focusedIndex.
 */
package com.galratec.feature.profiles.ui.setup.screens.avatar

import androidx.compose.ui.graphics.Color
import androidx.core.graphics.toColorInt
import avatar.AvatarUiModel
import avatar.toAvatarUiModel
import com.dortano.feature.profiles.avatars.usecase.GetCachedAllAvatarsUseCase
import com.dortano.feature.profiles.persona.usecase.GetCachedPersona
import com.dortano.ui.arch.BaseViewModel
import com.dortano.ui.arch.DataState
import com.dortano.ui.arch.JobPolicy
import com.dortano.ui.arch.NavigationIntent
import com.dortano.ui.arch.UiEvent
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.onEach
import logging.Log
import avatars.Avatar
import app.profile.settings.Persona
import app.persona.isKids
import provider.Provider
import app.report.ErrorReport
import common.result.Result

/**
 * Loads the avatars and the persona being edited and tracks the avatar selection state.
 */
internal class AvatarSelectorViewModel(
    private val getAllAvatarsUseCase: GetCachedAllAvatarsUseCase,
    private val getCachedPersona: GetCachedPersona,
    private val configs: Provider,
    private val navArgs: PersonaIdArgs,
) : BaseViewModel<AvatarSelectorUiState, UiEvent, NavigationIntent>(AvatarSelectorUiState()) {

    init {
        loadPersona()
        observeAvatars()
    }

    private fun setFocusedIndex(index: Int) {
        reduce { copy(focusedIndex = index) }
    }

    private fun loadPersona() = launch {
        // A missing persona ends this job with no change, leaving initialAvatar null, the default
        // fallback colour and no call to action.
        val persona = getCachedPersona.getCachedPersona(navArgs.personaId) ?: return@launch
        reduce {
            copy(
                initialAvatar = persona.avatar?.toAvatarUiModel()
            )
        }
        applyKidsTheme(persona.isKids)
        setPersona(persona)
    }

    /**
     * Each call replaces the running collection with a new one.
     */
    private fun observeAvatars() = launch(jobPolicy = JobPolicy.Keyed("observeAvatars")) {
        // A failure is only logged and collection continues, so avatars keeps whatever DataState
        // it had before.
        getAllAvatarsUseCase.execute()
            .onEach { result: Result<List<Avatar>, Throwable> ->
                when (result) {
                    is Result.Success<List<Avatar>, Throwable> -> {
                        val list = result.value.map { it.toAvatarUiModel() }
                        // The persona is read again on every emission, so the focus does not
                        // depend on the separate persona job.
                        val persona = getCachedPersona.getCachedPersona(navArgs.personaId)
                        reduce { buildAvatarState(list, persona) }
                    }

                    is Result.Failure<List<Avatar>, Throwable> -> Log.error(ErrorReport(), throwable = result.error) { "Failed to retrieve avatars" }
                }
            }
            .collect()
    }

    /**
     * Colours use whatever fallbackGradientColor the state holds when this runs, so they depend on
     * whether applyKidsTheme has already run. Each emission also resets focusedIndex and replaces
     * any focus the user set. For example, if the persona's avatar is at index 2, focus becomes 2;
     * with no persona or no match, indexOfFirst gives -1, which is clamped to 0.
     */
    private fun AvatarSelectorUiState.buildAvatarState(
        list: List<AvatarUiModel>,
        persona: Persona?,
    ): AvatarSelectorUiState = copy(
        avatars = DataState.Success(list),
        // An empty or malformed colour falls back to fallbackGradientColor, as the screen does.
        avatarColors = list.mapIndexed { index, avatar -> index to parseAmbientColor(avatar.ambientColor, fallbackGradientColor) }.toMap(),
        focusedIndex = list.indexOfFirst { it.id == persona?.avatar?.id }.coerceAtLeast(0)
    )

    /**
     * A persona that is both account holder and deletable gets FinishLater.
     */
    private fun setPersona(persona: Persona) = reduce {
        copy(
            callToActionType = when {
                persona.isAccountHolder -> AvatarSelectorUiState.CallToActionType.FinishLater
                persona.canDelete -> AvatarSelectorUiState.CallToActionType.Delete
                else -> AvatarSelectorUiState.CallToActionType.None
            }
        )
    }

    private fun applyKidsTheme(isKids: Boolean) {
        // The provider config is read on each call. Kids personas take kidsFallbackColors and all
        // others take fallbackColors.
        val color = configs.get().profiles().avatarSettings.let {
            if (isKids) it.kidsFallbackColors.ambientColor
            else it.fallbackColors.ambientColor
        }
        // toColorInt parses a colour string, and a value it cannot parse throws inside the persona
        // job.
        reduce { copy(fallbackGradientColor = Color(color.toColorInt())) }
    }

    /**
     * Any other event type matches no branch and has no effect.
     */
    override fun handleEvent(event: UiEvent, currentState: AvatarSelectorUiState) {
        when (event) {
            is AvatarFocused -> setFocusedIndex(index = event.index)

            is RetryClick -> observeAvatars()
        }
    }
}
