/*
 * Submits a new TalviTia choice for the persona being edited and shows the outcome on the edit
 * screen. The invoke method builds the update parameters from the persona id, the chosen TalviTia
 * id and a one-time code. It then logs a submit analytics event, shows the full-screen loader and
 * runs the update through the view model's use case. On success it consumes the code, collapses
 * the TalviTia section with the new choice as current, shows a notification and requests an
 * account data refresh.
 */
package com.galratec.feature.profiles.ui.edit

import app.errors.security.SecurityError
import app.report.ErrorReport
import com.dortano.feature.profiles.analytics.ProfileAnalyticsEvent
import com.dortano.ui.labels.LabelStringIds
import result.Result
import logging.Log2
import app.profile.settings.Persona
import profile.ops.UpdateTalviTia

class ConfirmTalviTiaChange(
    private val state: EditProfileState,
    private val talviTia: TalviTiaUiModel.TalviTia,
    private val viewModel: EditProfileViewModel
) {
    suspend operator fun invoke() {
        // Returns early, with no loader or analytics, when the state has no persona or the persona
        // has no id.
        val persona = state.persona ?: return
        val editPersonaUiModel = persona.id ?: return
        val editPersonaInput = Persona.Id(editPersonaUiModel)
        val talviTiaId = talviTia.id
        // If there is no one-time code, an empty string is sent instead of stopping the update.
        val otp = viewModel.oneTimeCodeUseCase.execute().orEmpty()
        val params = UpdateTalviTia.TalviTiaParams(
            editPersonaId = editPersonaInput,
            talviTiaId = talviTiaId,
            otp = otp
        )
        viewModel.analytics.onEvent(
            ProfileAnalyticsEvent.TalviTiaSubmitClick(
                talviTia.refCode.lowercase()
            )
        )
        viewModel.applyStateUpdate { copy(showFullScreenLoading = true) }

        val result = viewModel.editPersonaTalviTiaUseCase.execute(params)

        if (result is Result.Success) {
            // The code is consumed only after a successful update. The failure branch leaves it
            // untouched.
            viewModel.consumeOneTimeCodeUseCase.invoke()
            viewModel.applyStateUpdate {
                copy(
                    showFullScreenLoading = false,
                    talviTiaUiModel = talviTiaUiModel.copy(
                        expanded = false,
                        currentTalviTia = talviTia
                    )
                )
            }
            viewModel.dispatchNotification(true, LabelStringIds.profileTalviTiaUpdated)
            viewModel.analytics.onEvent(ProfileAnalyticsEvent.TalviTiaUpdated)
            viewModel.dispatchUpdateAccountData(state.persona!!.id)
        } else if (result is Result.Failure) {
            // On failure, the loader is cleared and a generic error notification is shown.
            val securityError: SecurityError = result.error
            Log2.info(ErrorReport(), securityError.throwable) { "Error setting maturity ratings" }

            viewModel.applyStateUpdate {
                copy(showFullScreenLoading = false)
            }
            viewModel.dispatchNotification(false, LabelStringIds.profileUpdateError)
        }
    }
}
