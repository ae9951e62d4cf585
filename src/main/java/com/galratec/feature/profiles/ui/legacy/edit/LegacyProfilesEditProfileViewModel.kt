/*
 * Holds and drives the profile edit screen. `uiState` re-maps every emission of `state`: it
 * converts the selected profile, then builds the screen state with `ProfileSettingsBuilder`.
 * `deletePersona` runs a delete in `viewModelScope` and handles the result. On success it posts a
 * confirmation and sends a navigation action. On failure it logs, rolls the delete section back to
 * its confirmation step, records analytics and posts an error. `observePersona` and
 * `observeWhilePersonaNotDeleting` build flows from the legacy persona source and from the
 * deleting flag in `state`.
 */
package com.galratec.feature.profiles.ui.legacy.edit

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.galratec.feature.profiles.ui.legacy.model.PersonaModel
import com.galratec.feature.profiles.ui.legacy.model.toPersonaModel
import com.dortano.feature.inappnotifications.InAppNotification
import com.dortano.feature.profiles.analytics.ProfileAnalyticsEvent
import com.dortano.feature.profiles.currentpersona.usecase.GetCurrentPersonaUseCase
import com.dortano.feature.profiles.persona.usecase.DeletePersonaUseCase
import com.dortano.ui.labels.LabelStringIds
import app.signup.dataCapture.GetDataCaptureYearListUseCase
import app.ui.persona.DeleteSectionModel
import javax.inject.Provider
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import logging.Log2
import app.profile.settings.PersonaKey
import app.ui.background.ProfileSettingsBuilder
import app.report.ErrorReport
import result.Result

internal class LegacyProfilesEditProfileViewModel(
    private val getCurrentPersonaUseCase: GetCurrentPersonaUseCase,
    private val getAccountHolderUseCase: GetLegacyAccountHolderUseCase,
    private val deletePersonaUseCase: DeletePersonaUseCase,
    private val getDataCaptureYearListUseCase: GetDataCaptureYearListUseCase,
    private val observeLegacyPersonaUseCase: ObserveLegacyPersonaUseCase,
    private val analytics: AnalyticsDispatcher,
    private val _notificationEvents: NotificationEventHandler,
    private val config: Provider<Config>,
) : ViewModel() {
    /**
     * Each `state` emission rebuilds the whole UI state. A null `selectedProfile` stays null. The
     * year list use case is invoked again on every emission.
     */
    val uiState: Flow<ProfileEditUiState> =
        state.map { state ->
            val persona = state.selectedProfile?.let { mapSelectedProfile(it, state.settingsState.activeSubscriptionPartner) }
            ProfileSettingsBuilder.buildUiState(
                state.copy(selectedProfile = persona),
                getDataCaptureYearListUseCase(GetDataCaptureYearListUseCase.Params(dataCaptureType = GetDataCaptureYearListUseCase.DataCaptureType.STANDARD)),
                settings,
                featureConfig,
            )
        }

    /**
     * Returns at once; the deletion and all of its follow-up run in a coroutine tied to the
     * ViewModel's lifetime.
     */
    fun deletePersona(persona: PersonaModel) {
        viewModelScope.launch {
            val initialPersonaId = persona.id
            // The current persona is read before deleting, so the check below reflects who was
            // active when the delete was requested.
            val currentPersona = getCurrentPersonaUseCase()
            // If there is no current persona, the id is compared against null.
            val isEditingOwnProfile = initialPersonaId == currentPersona?.id

            val deletionParams = DeletePersonaUseCase.DeletePersonaParams(personaId = PersonaKey.PersonaId(persona.id))

            // Only `Success` and `Failure` are handled. Each branch produces its own notification.
            when (val deletePersonaResult = deletePersonaUseCase.execute(params = deletionParams)) {
                is Result.Success -> {
                    // This is null when no account holder is returned. The null is passed on as
                    // `newCurrentPersonaModel`.
                    val newPersonaResult = getAccountHolderUseCase()?.toPersonaModel(config.get())
                    val message =
                        InAppNotification(
                            iconId = InAppNotification.Icon.Success,
                            label =
                                InAppNotification.Label.StringResource(
                                    id = LabelStringIds.profileDeleted,
                                    "NAME" to persona.name,
                                ),
                            isDismissible = true,
                        )
                    // The success message is posted before navigating, so it is queued even though
                    // the screen is about to change.
                    _notificationEvents.post(message)
                    // `trySend` does not suspend, so the coroutine finishes right after this call.
                    navigationEvents.trySend(
                        ProfileEditAction.NavigateToWhosWatching(
                            newCurrentPersonaModel = newPersonaResult,
                            isEditingOwnProfile = isEditingOwnProfile,
                        ),
                    )
                }
                is Result.Failure -> {
                    Log2.e(report = ErrorReport(), throwable = deletePersonaResult.error, message = { "Delete persona failed" })
                    // Moves the user back to `ConfirmDelete` so they can retry. Clearing
                    // `isDeleting` also lets flows wrapped by `observeWhilePersonaNotDeleting`
                    // emit again.
                    applyStateReducer {
                        it.copy(
                            isLoading = false,
                            deleteSectionState =
                                it.deleteSectionState.copy(
                                    deleteStage = DeleteSectionModel.DeleteStage.ConfirmDelete,
                                    isDeleting = false,
                                ),
                        )
                    }
                    val notification =
                        InAppNotification(
                            iconId = InAppNotification.Icon.Error,
                            label = InAppNotification.Label.StringResource(id = LabelStringIds.deleteProfileFailed),
                        )
                    // Analytics are dispatched only on failure.
                    analytics.dispatch(ProfileAnalyticsEvent.DeleteProfileFailed)
                    _notificationEvents.post(notification)
                }
            }
        }
    }

    /**
     * `config.get()` is called for each emitted persona, so every conversion reads whatever the
     * provider currently supplies.
     */
    private fun observePersona(): Flow<PersonaModel> = observeLegacyPersonaUseCase().map { it.toPersonaModel(config.get()) }

    // Emits nothing from the receiver while a deletion is in progress.
    private fun <T> Flow<T>.observeWhilePersonaNotDeleting(): Flow<T> =
        state.map { it.deleteSectionState.isDeleting }.flatMapLatest { isDeleting ->
            if (isDeleting) flow { } else this
        }
}
