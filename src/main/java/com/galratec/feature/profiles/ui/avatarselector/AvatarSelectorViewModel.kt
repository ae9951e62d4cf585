/*
 * Loads the avatar list once at creation, marks the profile's current avatar as selected, and
 * derives per-avatar colors and a fallback gradient color into UI state. Selecting an avatar
 * records an analytics event and then saves the new avatar on the profile through the update use
 * case. A successful save shows a success notice and navigates back, and a failed one shows a
 * generic error notice. Both the load and the save read the cached persona for navArgs.profileId,
 * using an empty id when it is null. selectionJob keeps at most one save running at a time.
 */
package com.galratec.feature.profiles.ui.avatarselector

import androidx.compose.ui.graphics.Color
import androidx.core.graphics.toColorInt
import avatar.AvatarUiModel
import avatar.toAvatarUiModel
import com.galratec.feature.profiles.ui.components.PersonaType
import com.dortano.analytics.api.AnalyticsListener
import com.dortano.core.coroutines.DispatcherProvider
import com.dortano.feature.inappnotifications.InAppNotification
import app.analytics.event.ProfileEvent
import com.dortano.feature.profiles.avatars.usecase.GetCachedAllAvatarsUseCase
import com.dortano.feature.profiles.persona.usecase.GetCachedPersona
import com.dortano.ui.arch.BaseViewModel
import com.dortano.ui.arch.DataState
import com.dortano.ui.labels.LabelStringIds
import app.config2.ValueProvider
import inappnotifications.NotificationController
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.first
import logging.Log
import profiles.mapping.toWhosWatchingItem
import app.profile.settings.PersonaKey
import profile.ops.UpdateProfileDetails
import provider.Provider
import app.report.ErrorReport
import common.result.Result

class AvatarSelectorViewModel(
    private val getAllAvatarsUseCase: GetCachedAllAvatarsUseCase,
    private val editPersonaUseCase: UpdateProfileDetails,
    private val getCachedPersona: GetCachedPersona,
    private val analytics: AnalyticsListener,
    private val inAppNotificationEvents: NotificationController,
    private val dispatcherProvider: DispatcherProvider,
    private val navArgs: AvatarSelectorArgs,
    private val avatarFallbackProvider: ValueProvider,
    private val configs: Provider
) : BaseViewModel<AvatarSelectorUiState, AvatarSelectorAction, AvatarSelectorIntent>(AvatarSelectorUiState.EMPTY) {
    /**
     * Holds the latest save job, and onAvatarChanged checks it to ignore taps while a save is
     * still active.
     */
    private var selectionJob: Job? = null

    /**
     * Logs the error and replaces only the avatar list with a Failure state, leaving the selection
     * and colors as they were.
     */
    private fun handleError(error: Throwable) {
        Log.error(ErrorReport(), error) { "Failed to retrieve avatars" }
        reduce { copy(avatars = DataState.Failure(error)) }
    }

    private suspend fun handleAvatarsSuccess(avatars: List<AvatarUiModel>) {
        val config = configs.get()
        // This is null when no persona is cached for the id, so no avatar matches and the kid
        // check fails, which means the general fallback colors apply.
        val persona = getCachedPersona.getCachedPersona(navArgs.profileId.orEmpty())?.toWhosWatchingItem(avatarFallbackProvider, config)
        val colorHex = if(persona?.type == PersonaType.Kid) config.profiles().avatarSettings.kidsFallbackColors.ambientColor else config.profiles().avatarSettings.fallbackColors.ambientColor
        // Falls back to the first avatar when the current one is not in the list
        val selectedIndex = avatars.indexOfFirst { it.id == persona?.avatar?.id }.coerceAtLeast(0)
        // Keys are list positions: with three avatars the map holds 0, 1 and 2, each mapped to
        // that avatar's parsed ambient color.
        val colors = avatars.mapIndexed { index, avatar -> index to Color(avatar.ambientColor.toColorInt()) }.toMap()
        reduce { withAvatars(avatars, selectedIndex, colors, colorHex) }
    }

    /**
     * Sets the list, the selection, the per-avatar colors and the fallback color in one copy, so a
     * single reduce updates them together.
     */
    private fun AvatarSelectorUiState.withAvatars(
        avatars: List<AvatarUiModel>,
        index: Int,
        colors: Map<Int, Color>,
        colorHex: String
    ): AvatarSelectorUiState {
        // An empty or unparseable fallback hex gives a null color instead of throwing.
        val color = try {
            if (colorHex.isNotEmpty()) Color(colorHex.toColorInt())
            else null
        } catch (e: IllegalArgumentException) {
            null
        }
        return copy(
            avatars = DataState.Success(avatars),
            selectedAvatarPosition = index,
            avatarColors = colors,
            fallbackGradientColor = color
        )
    }

    private suspend fun loadAvatars() {
        // Takes only the first emission of the cached avatars flow, so later emissions do not
        // refresh the list.
        when (val result = getAllAvatarsUseCase.execute().first()) {
            is Result.Success -> handleAvatarsSuccess(result.value.map { it.toAvatarUiModel() })
            is Result.Failure -> handleError(result.error)
        }
    }

    private fun showGenericErrorNotification() {
        val notification = InAppNotification(
            icon = InAppNotification.Icon.Hidden,
            message = InAppNotification.Label.StringResource(LabelStringIds.genericError)
        )
        inAppNotificationEvents.showNotification(notification)
    }

    private fun recordAnalyticsEvent() {
        val event = ProfileEvent.AvatarSelected
        analytics.onEvent(event)
    }

    private suspend fun updateSelectedAvatar(avatar: AvatarUiModel) {
        // The persona is read again at save time, so its current name and language are sent back
        // unchanged.
        val persona = getCachedPersona.getCachedPersona(navArgs.profileId.orEmpty())
        if (persona == null) {
            Log.error(ErrorReport()) { "Selected avatar failed to get cached Persona" }
            showGenericErrorNotification()
            return
        }

        // Only the avatar id is new here, while the id, display name and display language come
        // from the cached persona.
        val paramsSource = UpdateProfileDetails.ProfileDetailsParams(
            PersonaKey.Id(persona.id),
            persona.displayName,
            avatar.id,
            persona.displayLanguage
        )
        when (val result = editPersonaUseCase.execute(paramsSource)) {
            is Result.Success -> {
                val notification = InAppNotification(
                    icon = InAppNotification.Icon.Success,
                    message = InAppNotification.Label.StringResource(LabelStringIds.AVATAR_EDIT_SAVING_SUCCESS)
                )
                inAppNotificationEvents.showNotification(notification)
                // Navigation happens only after a successful save, and on failure the selector
                // stays open.
                navigateBack()
            }
            is Result.Failure -> {
                Log.error(ErrorReport(), result.error) { "Selected avatar update failed" }
                showGenericErrorNotification()
            }
        }
    }

    private fun navigateBack() {
        navigate(AvatarSelectorIntent.Close)
    }

    init {
        // Starts the avatar load once per view model instance.
        launch { loadAvatars() }
    }

    override fun handleEvent(event: AvatarSelectorAction, currentState: AvatarSelectorUiState) {
        when (event) {
            is AvatarSelectorAction.OnAvatarSelected -> onAvatarChanged(event.avatarModel)
            AvatarSelectorAction.Close -> navigateBack()
        }
    }

    fun onAvatarChanged(avatar: AvatarUiModel) {
        // A null or finished job lets a new save start, so analytics is recorded only for taps
        // that actually start a save.
        if (selectionJob?.isActive != true) {
            recordAnalyticsEvent()
            // The save runs on the main dispatcher, and its job is kept for the check above.
            selectionJob = launch(dispatcherProvider.main()) { updateSelectedAvatar(avatar) }
        }
    }
}
