/*
 * Deletes a persona through the use case and handles both outcomes. Success shows a confirmation
 * with the persona name filled in, then navigates to the persona list, flagging whether the
 * deleted persona was the one currently displayed. Failure logs the error, clears the loading and
 * deleting flags in state, tracks a failure event and shows an error notification.
 */
package com.galratec.feature.profiles.ui.edit

import com.dortano.feature.profiles.analytics.ProfileAnalyticsEvent
import com.dortano.feature.profiles.persona.usecase.DeletePersonaUseCase
import com.dortano.ui.labels.LabelStringIds
import logging.Log2
import app.persona2.EditPersonaUiModel
import app.profile.settings.PersonaKey
import app.report.ErrorReport
import common.result.Result

private suspend fun EditProfileViewModel.deletePersona(persona: EditPersonaUiModel) {
    val params = DeletePersonaUseCase.Params(PersonaKey.PersonaId(persona.id))
    when (val result = deletePersonaUseCase(params)) {
        is Result.Success -> {
            dispatchTextNotification(
                success = true,
                labels.getFormattedString(LabelStringIds.profileDeletedMessage, "NAME" to persona.name)
            )
            val displayedPersona = currentPersonaUseCase()
            // If no current persona is returned, the flag is false.
            navigateToPersonaList(deletingDisplayedPersona = persona.id == displayedPersona?.id)
        }

        is Result.Failure -> {
            Log2.log(ErrorReport(), result.error) { "Delete persona failed" }
            applyStateUpdate { state ->
                state.copy(
                    showFullScreenLoading = false,
                    deleteProfileUiModel = state.deleteProfileUiModel.copy(isDeleting = false)
                )
            }

            analytics.track(ProfileAnalyticsEvent.DeleteProfileFailed)
            dispatchNotification(success = false, textId = LabelStringIds.profileDeleteFailedMessage)
        }
    }
}
