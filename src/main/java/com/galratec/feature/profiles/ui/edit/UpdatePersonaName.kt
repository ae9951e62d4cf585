/*
 * Saves a persona's name by sending its full set of details, including its avatar and display
 * language, to the profile update use case. Success shows a name-updated notification. Failure
 * logs the error, shows a generic update error and records an analytics event. Both outcomes clear
 * the full-screen loader flag.
 */
package com.galratec.feature.profiles.ui.edit

import app.persona2.EditPersonaUiModel
import app.report.ErrorReport
import com.dortano.feature.profiles.analytics.ProfileAnalyticsEvent
import com.dortano.ui.labels.LabelStringIds
import result.Result
import logging.Log2
import app.profile.settings.Persona
import profile.ops.UpdateProfileDetails

class UpdatePersonaName(private val persona: EditPersonaUiModel, private val viewModel: EditProfileViewModel) {
    suspend operator fun invoke() {
        // The name is read from the passed model, so the caller must put the new name into it
        // before invoking.
        val params = UpdateProfileDetails.ProfileDetailsParams(
            id = Persona.Id(
                persona.id
            ),
            name = persona.name,
            avatarId = persona.avatar.id,
            languageCode = persona.displayLanguage
        )
        val result = viewModel.editPersonaUseCase.execute(params)
        when (result) {
            is Result.Success -> {
                viewModel.dispatchNotification(true, LabelStringIds.profileNameUpdated)
                viewModel.applyStateUpdate { copy(showFullScreenLoading = false) }
            }

            is Result.Failure -> {
                val error = result.error
                Log2.info(ErrorReport(), error) { "Persona name update failed" }
                viewModel.dispatchNotification(false, LabelStringIds.profileUpdateError)
                viewModel.analytics.onEvent(ProfileAnalyticsEvent.ProfileUpdateFailed)
                viewModel.applyStateUpdate {
                    copy(showFullScreenLoading = false)
                }
            }
        }
    }
}
