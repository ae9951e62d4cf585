/*
 * Changes the display language of the persona held in the edit state by resending its current name
 * and avatar with a new language code. The code is found by matching the given language name
 * against the languages in the state's language model. That code is used both for the submit
 * analytics event and for the update parameters. The loader is shown before the update and hidden
 * after either outcome.
 */
package com.galratec.feature.profiles.ui.edit

import features.FeatureFlag
import app.report.ErrorReport
import com.dortano.feature.profiles.analytics.ProfileAnalyticsEvent
import com.dortano.ui.labels.LabelStringIds
import result.Result
import logging.Log2
import app.profile.settings.Persona
import profile.ops.UpdateProfileDetails

class UpdateLanguage(
    private val state: EditProfileState,
    private val viewModel: EditProfileViewModel,
    private val language: String
) {
    suspend operator fun invoke() {
        val persona = state.persona ?: return
        viewModel.applyStateUpdate { copy(showFullScreenLoading = true) }
        val languageSubtitles = state.languageUiModel.languages
        // Only exact name matches count, and the first match wins. If nothing matches, an empty
        // code is used in both places below.
        val selectedLanguage = languageSubtitles.find { it.name == language }
        viewModel.analytics.onEvent(
            ProfileAnalyticsEvent.LanguageSettingsSubmitClick(
                selectedLanguage?.code
                    ?: ""
            )
        )
        val params = UpdateProfileDetails.ProfileDetailsParams(
            id = Persona.Id(persona.id),
            name = persona.name,
            avatarId = persona.avatar.id,
            languageCode = selectedLanguage?.code ?: ""
        )
        val result = viewModel.editPersonaUseCase.execute(params)
        if (result is Result.Success) {
            // With AutomaticLanguageSwitch off, the generic message is always used. With it on,
            // the current-persona message is picked only when the active persona's id equals the
            // edited persona's id. A null active persona falls back to the generic message.
            val message = if (!viewModel.featureFlags.isEnabled(FeatureFlag.AutomaticLanguageSwitch)) {
                LabelStringIds.profileLanguageUpdated
            } else {
                // The confirmation differs when the edited persona is the active one
                val whosWatchingState = viewModel.currentPersonaUseCase()
                if (whosWatchingState?.id == persona.id) {
                    LabelStringIds.profileLanguageUpdatedCurrent
                } else {
                    LabelStringIds.profileLanguageUpdated
                }
            }
            viewModel.dispatchNotification(true, message)
            viewModel.applyStateUpdate { copy(showFullScreenLoading = false) }
        } else if (result is Result.Failure) {
            // On failure, the error is logged, an error notification is shown and a failure
            // analytics event is recorded.
            val error = result.error
            Log2.info(ErrorReport(), error) { "Language update failed" }
            viewModel.dispatchNotification(false, LabelStringIds.profileUpdateError)
            viewModel.analytics.onEvent(ProfileAnalyticsEvent.ProfileUpdateFailed)
            viewModel.applyStateUpdate {
                copy(showFullScreenLoading = false)
            }
        }
    }
}
