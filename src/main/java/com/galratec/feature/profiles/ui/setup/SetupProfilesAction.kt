package com.galratec.feature.profiles.ui.setup

import com.dortano.core.deeplinks.DeeplinkNavigation
import com.dortano.ui.arch.NavigationIntent

/**
 * The [SetupProfilesAction] defines the various navigation actions available in the profile setup flow.
 */
sealed interface SetupProfilesAction : NavigationIntent {

    /**
     * Navigates back to the previous screen.
     */
    data object Back : SetupProfilesAction

    /**
     * Opens the "My Account" screen.
     */
    data object OpenMyAccount : SetupProfilesAction

    /**
     * Opens the "Create Profile" screen.
     *
     * @property isKidsPlayableContent Flag indicating if the content is kids playable content.
     * @property abortIfFailover Flag to decide whether to abort the navigation if a failover occurs.
     * @property deeplinkNavigation The navigation context for deep linking.
     */
    data class OpenCreateProfile(
        val isKidsPlayableContent: Boolean,
        val abortIfFailover: Boolean,
        val deeplinkNavigation: DeeplinkNavigation,
    ) : SetupProfilesAction

    /**
     * Opens the "Who's Watching" screen, optionally focused on a persona.
     *
     * @property focusOnPersonaId Optional persona ID to focus on.
     * @property isKidsPlayableContent Flag indicating if the content is kids playable content.
     * @property abortIfFailover Flag to decide whether to abort the navigation if a failover occurs.
     * @property deeplinkNavigation The navigation context for deep linking.
     */
    data class OpenWhosWatching(
        val focusOnPersonaId: String?,
        val isKidsPlayableContent: Boolean,
        val abortIfFailover: Boolean,
        val deeplinkNavigation: DeeplinkNavigation,
    ) : SetupProfilesAction


    /**
     * Opens the user onboarding screen.
     *
     * @property ambientColor Ambient color to be applied to the onboarding screen.
     * @property isKidsPlayableContent Flag indicating if the content is kids playable content.
     * @property abortIfFailover Flag to decide whether to abort the navigation if a failover occurs.
     * @property deeplinkNavigation The navigation context for deep linking.
     */
    data class OpenUserOnboarding(
        val ambientColor: String,
        val isKidsPlayableContent: Boolean,
        val abortIfFailover: Boolean,
        val deeplinkNavigation: DeeplinkNavigation,
    ) : SetupProfilesAction

    /**
     * Opens the data settings screen.
     *
     * @property ambientColor Optional ambient color to be applied to the data settings screen.
     */
    data class OpenDataSettings(
        val ambientColor: String?,
    ) : SetupProfilesAction
}
