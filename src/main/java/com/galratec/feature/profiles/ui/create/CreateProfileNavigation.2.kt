package com.galratec.feature.profiles.ui.create

import com.dortano.core.deeplinks.DeeplinkNavigation
import com.dortano.ui.arch.NavigationIntent

/**
 * Both forward intents carry the kids, failover and deeplink values, so the next screen keeps the
 * same context.
 */
sealed interface CreateProfileNavigation : NavigationIntent {
    /**
     * Navigate to the user onboarding flow
     *
     * @param ambientColor The ambient color of the new profile
     * @param isKidsPlayableContent Whether the content is kids playable
     */
    data class NavigateToUserOnboarding(
        val ambientColor: String,
        val isKidsPlayableContent: Boolean,
        val abortIfFailover: Boolean,
        val deeplinkNavigation: DeeplinkNavigation,
    ) : CreateProfileNavigation

    /**
     * Navigate to the previous screen
     */
    data object NavigateBack : CreateProfileNavigation

    /**
     * Navigate to the Who's Watching screen
     */
    data class NavigateToWhosWatching(
        val focusOnPersonaId: String?,
        val isKidsPlayableContent: Boolean,
        val abortIfFailover: Boolean,
        val deeplinkNavigation: DeeplinkNavigation,
    ) : CreateProfileNavigation
}
