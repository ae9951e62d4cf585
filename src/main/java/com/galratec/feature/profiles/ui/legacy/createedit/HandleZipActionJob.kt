/*
 * Chooses the screen after zip capture for a saved persona and sends it on viewModel.zipActions,
 * with no success notification. An eligible persona goes to user onboarding, tinted by its
 * avatar's ambient colour; any other goes to who's-watching with the persona selected. Both
 * actions carry the kids-playable, focus and failover flags from navArgs.
 */
package com.galratec.feature.profiles.ui.legacy.createedit

import com.galratec.feature.profiles.ui.legacy.createedit.datacapture.zip.ZipNavigation
import com.galratec.feature.profiles.ui.legacy.model.PersonaModel

class HandleZipActionJob(
    private val persona: PersonaModel,
    private val viewModel: ProfilesCreateEditViewModel
) {
    suspend operator fun invoke() {
        val args = viewModel.navArgs
        // Eligibility is checked once here and used only to pick which action to send.
        val isEligibleForOnboarding = viewModel.checkEligibleForOnboarding(
            persona = persona
        )

        viewModel.zipActions.send(
            if (isEligibleForOnboarding) {
                ZipNavigation.NavigateToUserOnboarding(
                    userAmbientColour = persona.avatar.ambientColor,
                    isKidsPlayableContent = args.isKidsPlayableContent,
                    focusOnPersona = args.focusOnPersona,
                    abortIfFailover = args.abortIfFailover
                )
            } else {
                ZipNavigation.NavigateToWhosWatching(
                    selectedPersona = persona,
                    isKidsPlayableContent = args.isKidsPlayableContent,
                    focusOnPersona = args.focusOnPersona,
                    abortIfFailover = args.abortIfFailover
                )
            }
        )
    }
}
