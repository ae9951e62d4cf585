/*
 * Destinations the password screen can request from its navigator. The nullable fields allow
 * navigating without a section to unlock or without a persona id.
 */
package com.galratec.feature.profiles.ui.account

import com.dortano.ui.arch.NavigationIntent

internal sealed interface AccountPasswordNavigationEvent : NavigationIntent {

    data class NavigateToProfileEdit(
        val personaId: String,
        val profileSettingsSectionIdToUnlock: String?,
    ) : AccountPasswordNavigationEvent

    data class NavigateToWhosWatching(val personaId: String?) : AccountPasswordNavigationEvent

    data object NavigateBack : AccountPasswordNavigationEvent
}
