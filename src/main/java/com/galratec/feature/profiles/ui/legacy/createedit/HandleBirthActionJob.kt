/*
 * Picks the screen that follows the birth-data step and sends it on viewModel.birthActions. A null
 * persona goes straight to who's-watching with nothing selected. Otherwise the persona is
 * converted with the view model's config and checked for onboarding eligibility. Eligibility
 * chooses between user onboarding and who's-watching with that persona selected. The success
 * notification is shown on every who's-watching path, after the navigation has been sent.
 */
package com.galratec.feature.profiles.ui.legacy.createedit

import app.error.PersonaError
import app.profile.settings.Persona
import com.galratec.feature.profiles.ui.legacy.createedit.datacapture.birth.BirthNavigation
import com.galratec.feature.profiles.ui.legacy.model.toPersonaModel
import result.Result

class HandleBirthActionJob(
    private val result: Result<Persona, PersonaError>,
    private val viewModel: ProfilesCreateEditViewModel,
) {
    suspend operator fun invoke() {
        // Callers must pass a Result.Success, because any other result makes this cast throw
        // ClassCastException.
        val successResult = result as Result.Success
        val persona = successResult.value

        val args = viewModel.navArgs

        if (persona == null) {
            viewModel.birthActions.send(
                BirthNavigation.NavigateToWhosWatching(
                    selectedPersona = null,
                    isKidsPlayableContent = args.isKidsPlayableContent,
                    focusOnPersona = args.focusOnPersona,
                    abortIfFailover = args.abortIfFailover
                )
            )

            with(viewModel) { callShowSuccessNotification() }

            return
        }

        val config = viewModel.config.get()
        val model = persona.toPersonaModel(config)
        val isEligibleForOnboarding = viewModel.checkEligibleForOnboarding(
            persona = model
        )

        viewModel.birthActions.send(
            if (isEligibleForOnboarding) {
                // On the onboarding path no success notification is shown here.
                BirthNavigation.NavigateToUserOnboarding(
                    userAmbientColour = model.avatar.ambientColor,
                    kidsPlayableContent = args.isKidsPlayableContent,
                    focusOnPersona = args.focusOnPersona,
                    abortIfFailover = args.abortIfFailover
                )
            } else {
                // Navigate to the whos watching screen with the new persona selected.
                BirthNavigation.NavigateToWhosWatching(
                    selectedPersona = model,
                    isKidsPlayableContent = args.isKidsPlayableContent,
                    focusOnPersona = args.focusOnPersona,
                    abortIfFailover = args.abortIfFailover
                )
            }
        )

        // If we are not going to onboarding, show the notification now.
        if (!isEligibleForOnboarding) {
            with(viewModel) { callShowSuccessNotification() }
        }
    }
}
