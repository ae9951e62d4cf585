/*
 * Navigation intents the profile edit screen can emit. Each carries the id of the persona it
 * concerns. The avatar variant adds a persona type, and password verification adds the labels and
 * the settings section it unlocks.
 */
package com.galratec.feature.profiles.ui.edit

import com.galratec.feature.profiles.ui.components.PersonaType
import com.dortano.ui.arch.NavigationIntent

sealed interface ProfileEditViewModel : NavigationIntent {
    data class NavigateToWhosWatching(val personaId: String, val clearStack: Boolean) : ProfileEditViewModel

    data class NavigateToAvatarSelector(val personaId: String, val type: PersonaType) : ProfileEditViewModel

    data class NavigateToPasswordVerification(
        val personaId: String,
        val labelTitle: String,
        val labelSubtitle: String,
        val profileSettingsSectionIdToUnlock: String
    ) :
        ProfileEditViewModel

    data class NavigateBack(val personaId: String) : ProfileEditViewModel
}
