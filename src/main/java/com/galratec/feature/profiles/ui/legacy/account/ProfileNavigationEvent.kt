/*
 * A closed set of navigation requests, so an exhaustive `when` must handle all three cases.
 */
package com.galratec.feature.profiles.ui.legacy.account

import com.galratec.feature.profiles.ui.legacy.model.PersonaModel

sealed class ProfileNavigationEvent {
    object NavigateBack : ProfileNavigationEvent()

    /**
     * persona and clearStack are private, so outside code sees them only through equality and
     * toString.
     */
    data class NavigateToProfileEdit(
        private val persona: PersonaModel?,
        private val clearStack: Boolean,
        val profileSettingsSectionToUnlockId: String?,
    ) : ProfileNavigationEvent()

    data class NavigateToWhosWatching(
        val persona: PersonaModel?,
    ) : ProfileNavigationEvent()
}
