/*
 * Loads every cached avatar once when the view model is created, groups them by franchise into the
 * UI state, and saves a clicked avatar to the profile named in the navigation args. If loading
 * fails or finds no avatars, the user is sent back. A save builds an update from the cached
 * persona, changing only the avatar. Success shows a notification and navigates back; failure
 * shows an error notification and keeps the rail open. Screen events arrive through handleEvent,
 * which routes them to these paths.
 */
package com.galratec.feature.profiles.ui.rail

import app.navigation.profiles.AvatarSelectorRailArgs
import app.analytics.event.ProfileEvent
import app.profile.settings.PersonaKey
import app.report.ErrorReport
import app.ui.state.AvatarSelectorRailUiState
import app.ui.state.NavigationEvent
import avatar.AvatarUiModel
import avatar.toAvatarUiModel
import com.dortano.analytics.api.AnalyticsListener
import com.dortano.feature.inappnotifications.InAppNotification
import com.dortano.feature.profiles.avatars.usecase.GetCachedAllAvatarsUseCase
import com.dortano.feature.profiles.persona.usecase.GetCachedPersona
import com.dortano.ui.arch.BaseViewModel
import com.dortano.ui.labels.LabelStringIds
import common.result.Result
import javax.inject.Inject
import kotlinx.coroutines.flow.first
import logging.Log
import model.AvatarSelectorRailEvent
import inappnotifications.NotificationController
import profile.ops.UpdateProfileDetails

class AvatarSelectorRailViewModel @Inject constructor(
    private val getAllAvatarsUseCase: GetCachedAllAvatarsUseCase,
    private val editPersonaUseCase: UpdateProfileDetails,
    private val analytics: AnalyticsListener,
    private val inAppNotificationEvents: NotificationController,
    private val getCachedPersona: GetCachedPersona,
    private val navArgs: AvatarSelectorRailArgs,
) : BaseViewModel<AvatarSelectorRailUiState, AvatarSelectorRailEvent, NavigationEvent>(AvatarSelectorRailUiState()) {

    init {
        // Loading starts in the constructor, so the state fills in without the screen asking for
        // it.
        launch { getAvatarsData() }
    }

    private suspend fun getAvatarsData() {
        // Only the first emission of the use case's flow is read, so later cache changes do not
        // refresh the rail.
        val avatars: List<AvatarUiModel> = when (val result = getAllAvatarsUseCase.execute().first()) {
            is Result.Success -> result.value.map { it.toAvatarUiModel() }
            is Result.Failure -> {
                Log.error(ErrorReport(), result.error) { "Failed to retrieve avatars" }
                emptyList()
            }
        }
        // navigateBack does not end this function, so with no avatars the state below is still
        // set, to an empty map and an empty list.
        if (avatars.isEmpty()) {
            navigateBack()
        }

        // Franchises holding a single avatar are flattened into one list; the others stay grouped by franchise.
        val (singleEntryFranchises, multiEntryFranchises) = avatars.groupBy { it.franchise }
            .entries
            .partition { it.value.size == 1 }

        // Example: avatars A1 and A2 in franchise X plus B1 in franchise Y give
        // multiEntryFranchises {X: [A1, A2]} and singleEntryFranchises [B1].
        setState {
            copy(
                multiEntryFranchises = multiEntryFranchises.associate { (it.key ?: "") to it.value },
                singleEntryFranchises = singleEntryFranchises.flatMap { it.value }
            )
        }
    }

    private fun navigateBack() {
        navigate(NavigationEvent.NavigateBack)
    }

    private fun onAvatarClick(avatarId: String) {
        // The event is logged before the save starts, so it is recorded even when the save later
        // fails.
        analytics.onEvent(ProfileEvent.AvatarSelected)
        // Each click launches its own save, so repeated clicks can run several saves.
        launch { saveSelectedAvatar(avatarId) }
    }

    private suspend fun saveSelectedAvatar(avatarId: String) {
        val profileId = navArgs.text.orEmpty()
        // When no persona is cached for this id, the failure is logged and shown, and no update is
        // sent.
        val persona = getCachedPersona.getCachedPersona(profileId) ?: run {
            Log.error(ErrorReport()) { "Selected avatar failed to get cached Persona" }
            showSaveErrorNotification()
            return
        }

        // Name and language are copied from the cached persona so that the update replaces only
        // the avatar.
        val params = UpdateProfileDetails.ProfileDetailsParams(
            persona = PersonaKey.PersonaId(persona.id),
            name = persona.displayName,
            avatarId = avatarId,
            language = persona.displayLanguage,
        )

        when (val result = editPersonaUseCase.execute(params)) {
            is Result.Success -> {
                inAppNotificationEvents.showNotification(
                    InAppNotification(
                        icon = InAppNotification.Icon.Success,
                        message = InAppNotification.Label.StringResource(
                            LabelStringIds.AVATAR_EDIT_SAVING_SUCCESS,
                        ),
                    ),
                )
                // Navigation back happens only on success; after a failure the user stays on the
                // rail and can pick again.
                navigateBack()
            }
            is Result.Failure -> {
                Log.error(ErrorReport(), result.error) { "Selected avatar update failed" }
                showSaveErrorNotification()
            }
        }
    }

    /**
     * Used by both the missing-persona path and the failed-update path, so they show the same
     * message.
     */
    private fun showSaveErrorNotification() {
        inAppNotificationEvents.showNotification(
            InAppNotification(
                icon = InAppNotification.Icon.Hidden,
                message = InAppNotification.Label.StringResource(
                    LabelStringIds.AVATAR_EDIT_SAVING_FAIL,
                ),
            ),
        )
    }

    /**
     * Every AvatarSelectorRailEvent variant is handled here; Back leaves without saving.
     */
    override fun handleEvent(event: AvatarSelectorRailEvent, currentState: AvatarSelectorRailUiState) {
        // currentState is not read; each branch acts only through the view model's own methods.
        when (event) {
            AvatarSelectorRailEvent.BackClicked -> navigateBack()
            is AvatarSelectorRailEvent.AvatarClicked -> onAvatarClick(event.avatarId)
        }
    }
}
