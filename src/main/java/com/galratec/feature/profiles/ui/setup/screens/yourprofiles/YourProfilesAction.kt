/*
 * Lists the actions on the profile-setup screen that are sent to its view model as UiEvent2. Each
 * click action carries a completion callback. The profile and create clicks also carry a flag for
 * scrolling to focus, and the profile click passes the chosen Persona to its callback.
 */
package com.galratec.feature.profiles.ui.setup.screens.yourprofiles

import com.galratec.feature.profiles.ui.setup.model.SetupProfileItemUiModel
import com.dortano.ui.arch.UiEvent2

sealed interface YourProfilesAction : UiEvent2 {
    data class ProfileClick(
        val personaId: String,
        val scrollToFocus: Boolean,
        val onProfileSelectedFinished: (SetupProfileItemUiModel.Persona) -> Unit,
    ) : YourProfilesAction

    data class CreateProfileClick(
        val scrollToFocus: Boolean,
        val onCreateProfileFinished: () -> Unit,
    ) : YourProfilesAction

    data class MyAccountClick(val onAccountSelectedFinished: () -> Unit) : YourProfilesAction
    data class FocusedPersona(val index: Int) : YourProfilesAction
    data class DataSettingsClick(val onDataSettingsSelectedFinished: () -> Unit) : YourProfilesAction
    data object OnPersonasRendered : YourProfilesAction
}
