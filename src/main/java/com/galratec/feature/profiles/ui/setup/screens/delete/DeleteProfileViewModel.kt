/*
 * Drives the delete-profile screen: on creation it loads the cached persona's avatar and ambient
 * color into state. A DeleteProfile event launches a named job that sets isDeleting, records an
 * analytics click, then asks the use case to delete the persona whose id navArgs supplies. Success
 * only invokes the event's callback, leaving what happens next to the caller. Failure logs the
 * error, reports an analytics error, shows an error notification and resets isDeleting. The avatar
 * lookup and the tracking both read the cached persona by that same id.
 */
package com.galratec.feature.profiles.ui.setup.screens.delete

import android.graphics.Color as AndroidColor
import androidx.compose.ui.graphics.Color
import app.analytics.event.ProfileEvent
import app.persona.isKids
import app.persona.obfuscatedPersonaId
import app.profile.settings.Persona
import app.profile.settings.PersonaKey
import app.report.ErrorReport
import avatar.AvatarUiModel
import avatar.toAvatarUiModel
import com.dortano.analytics.api.AnalyticsListener
import com.dortano.feature.inappnotifications.InAppNotification
import inappnotifications.NotificationController as InAppNotificationEvents
import com.dortano.feature.profiles.persona.usecase.DeletePersonaUseCase
import com.dortano.feature.profiles.persona.usecase.GetCachedPersona
import com.dortano.ui.arch.BaseViewModel
import com.dortano.ui.arch.JobPolicy
import com.dortano.ui.arch.NavigationIntent
import com.dortano.ui.labels.LabelStringIds
import com.dortano.ui.labels.ResourceNameResolver
import common.result.Result
import logging.Log2

class DeleteProfileViewModel(
    private val deletePersonaUseCase: DeletePersonaUseCase,
    private val getCachedPersona: GetCachedPersona,
    private val inAppNotificationEvents: InAppNotificationEvents,
    private val analytics: AnalyticsListener,
    private val resourceIdentifierToLabelKeyResolver: ResourceNameResolver,
    private val navArgs: PersonaIdProvider
) : BaseViewModel<DeleteProfileUiState, DeleteProfileEvent, NavigationIntent>(
    DeleteProfileUiState()
) {

    /**
     * Starts avatar loading at construction, so the screen gets it without sending any event.
     */
    init {
        loadAvatar()
    }

    override fun handleEvent(event: DeleteProfileEvent, currentState: DeleteProfileUiState) {
        when (event) {
            is DeleteProfileEvent.DeleteProfile -> handleDeleteProfile(event.onDeleteFinished)
        }
    }

    private fun handleDeleteProfile(onDeleteFinished: () -> Unit) {
        launch(jobPolicy = JobPolicy.Named(JOB_NAME)) {
            // Sets the flag before any suspending work, so the state shows deletion in progress
            // for the whole request.
            reduce { markDeleting(this) }
            // Runs before the delete call, so the cached persona is read before it is removed.
            trackDeleteProfile()
            // Only Success and Failure are matched; on Success isDeleting is left true.
            when (val result =
                deletePersonaUseCase.execute(DeletePersonaUseCase.Params(PersonaKey.PersonaId(navArgs.personaId)))) {
                is Result.Success<Unit, Throwable> -> onDeleteFinished()
                is Result.Failure<Unit, Throwable> -> {
                    Log2.e(ErrorReport(), throwable = result.error) {
                        "Failed to delete persona with ID: ${navArgs.personaId}"
                    }
                    // The same string id feeds both the analytics error, after being resolved to a
                    // label key, and the notification text.
                    val errorMessage = LabelStringIds.profileDeleteError
                    sendErrorEvent(errorMessage)
                    inAppNotificationEvents.showNotification(
                        InAppNotification(
                            icon = InAppNotification.Icon.Error,
                            message = InAppNotification.Label.StringResource(errorMessage)
                        )
                    )
                    // Only the failure path resets the flag, making the delete action available
                    // again.
                    reduce { clearDeleting(this) }
                }
            }
        }
    }

    private fun markDeleting(state: DeleteProfileUiState) = state.copy(isDeleting = true)
    private fun clearDeleting(state: DeleteProfileUiState) = state.copy(isDeleting = false)

    // ── Avatar ────────────────────────────────────────────────────────────────

    private fun loadAvatar() {
        launch {
            val persona = getCachedPersona.getCachedPersona(navArgs.personaId)
            reduce { applyAvatar(persona, this) }
        }
    }

    private fun applyAvatar(
        persona: Persona?,
        state: DeleteProfileUiState
    ): DeleteProfileUiState {
        // A null persona or avatar yields null for both the avatar and its color.
        val avatar = persona?.avatar?.toAvatarUiModel()
        // An empty hex becomes null without parsing, and an unparseable one is caught; for example
        // "#FF0000" parses to 0xFFFF0000 and becomes an opaque red Color.
        val ambientColor = persona?.avatar?.ambientColor?.let { hex ->
            val argb = try { if (hex.isNotEmpty()) AndroidColor.parseColor(hex) else null
            } catch (e: IllegalArgumentException) { null }
            if (argb != null) Color(argb) else null
        }
        return state.copy(avatar = avatar, avatarAmbientColor = ambientColor)
    }

    // ── Telemetry ─────────────────────────────────────────────────────────────

    private suspend fun trackDeleteProfile() {
        // With no cached persona, no click event is sent, but the deletion still goes ahead.
        val persona = getCachedPersona.getCachedPersona(navArgs.personaId) ?: return
        analytics.onEvent(
            ProfileEvent.DeleteProfileClick(
                persona.obfuscatedPersonaId,
                persona.isKids
            )
        )
    }

    /**
     * Takes a string resource id and sends the label key that the resolver maps it to.
     */
    private fun sendErrorEvent(errorMessage: Int) {
        analytics.onEvent(
            ProfileEvent.GeneralError(
                resourceIdentifierToLabelKeyResolver.resolve(
                    errorMessage
                )
            )
        )
    }

    companion object {
        private const val JOB_NAME = "deleteProfileJob"
    }
}
