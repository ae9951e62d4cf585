package com.galratec.feature.profiles.ui.legacy.whoswatching

import com.galratec.feature.profiles.ui.legacy.model.PersonaStateBase

/**
 * State of the Who's Watching profile list.
 *
 * @property [profiles] The profiles to display.
 * @property [focusOnProfile] The profile to focus on, if any.
 * @property [focusOnProfilePosition] The position of the profile to focus on.
 * @property [isLoading] Show/hide loading state
 */
data class LegacyWhosWatchingState(
    val profiles: List<PersonaStateBase>,
    val focusOnProfile: PersonaStateBase?,
    val focusOnProfilePosition: Int,
    val isLoading: Boolean
)
