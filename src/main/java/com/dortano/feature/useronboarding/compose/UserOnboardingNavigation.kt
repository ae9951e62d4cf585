/*
 * Navigation intents the onboarding flow can request: open who's-watching with a persona, or skip
 * while flagging a deeplink.
 */
package com.dortano.feature.useronboarding.compose

import com.galratec.feature.profiles.ui.legacy.model.PersonaModel
import com.dortano.ui.arch.NavigationIntent

internal sealed interface UserOnboardingNavigation : NavigationIntent {
    data class NavigateToWhosWatching(val persona: PersonaModel) : UserOnboardingNavigation
    data class NavigateSkip(val hasDeeplink: Boolean) : UserOnboardingNavigation
}
