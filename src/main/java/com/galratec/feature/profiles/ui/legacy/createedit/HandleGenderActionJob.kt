/*
 * Chooses the screen after gender capture for a saved persona and sends it on
 * viewModel.genderActions. An eligible persona goes to user onboarding, tinted with its avatar's
 * ambient colour; any other goes to who's-watching with that persona selected. Unlike the birth
 * handler it shows no success notification, and its onboarding action carries only the colour, not
 * the navigation args.
 */
package com.galratec.feature.profiles.ui.legacy.createedit

import com.galratec.feature.profiles.ui.legacy.createedit.datacapture.gender.GenderCaptureAction
import com.galratec.feature.profiles.ui.legacy.model.PersonaModel

class HandleGenderActionJob(
    private val persona: PersonaModel,
    private val viewModel: ProfilesCreateEditViewModel
) {
    suspend operator fun invoke() {
        val args = viewModel.navArgs
        val isEligibleForOnboarding = viewModel.checkEligibleForOnboarding(
            persona = persona
        )

        viewModel.genderActions.send(
            if (isEligibleForOnboarding) {
                GenderCaptureAction.NavigateToUserOnboarding(
                    userAmbientColour = persona.avatar.ambientColor
                )
            } else {
                GenderCaptureAction.NavigateToWhosWatching(
                    selectedPersona = persona,
                    isKidsPlayableContent = args.isKidsPlayableContent,
                    focusOnPersona = args.focusOnPersona,
                    abortIfFailover = args.abortIfFailover
                )
            }
        )
    }
}
