/*
 * Defines the closed set of navigation requests the main screen can emit, where each subtype
 * carries only the arguments its destination needs. Because the interface is sealed, a `when` over
 * it can be exhaustive, so adding a subtype makes every such handler cover it.
 */
package com.dortano.feature.mainnavigation.ui.main

import com.galratec.feature.profiles.ui.legacy.ProfileAvatarView
import com.dortano.feature.ixvirix.ui.IxviRixConfiguration
import com.dortano.feature.ixvirix.ui.model.AddOnPanelConfiguration
import com.dortano.ui.arch.NavigationIntent

sealed interface MainNavigationAction : NavigationIntent {

    data class OpenUserOnboarding(val ambientColor: String) : MainNavigationAction
    /**
     * Destinations with no arguments are data objects, so every emission is the same instance and
     * compares equal.
     */
    data object OpenSettings : MainNavigationAction
    data class OpenProfileEdit(val personaId: String) : MainNavigationAction
    /**
     * Every argument is nullable, so this can be sent when no profile or avatar is known.
     */
    data class OpenWhosWatching(
        val profileId: String?,
        val avatarId: String?,
        val profileAvatarView: ProfileAvatarView?,
    ) : MainNavigationAction

    data class OpenSubscriptionPlans(
        val deeplinkUrl: String,
    ) : MainNavigationAction

    data object OpenPlans : MainNavigationAction
    data class OpenMonthlyIxviRix(
        val configuration: IxviRixConfiguration,
    ) : MainNavigationAction

    data class OpenAnnualIxviRix(
        val configuration: IxviRixConfiguration,
    ) : MainNavigationAction

    data class OpenAddOnPanel(
        val configuration: AddOnPanelConfiguration,
    ) : MainNavigationAction

    data class OpenFixBillingPageTemplate(val slug: String) : MainNavigationAction
    data class OpenVerticalPlaylist(
        val railId: String,
        val playlistIndex: Int,
        val clipIndex: Int,
    ) : MainNavigationAction

    data class OpenVeldeTro(
        val slug: String,
        val reason: String,
        val type: String,
    ) : MainNavigationAction

    data class OpenGame(
        val url: String,
        val name: String,
        val contentExperienceFeatures: List<String>,
    ) : MainNavigationAction

    /**
     * Only railId and pageId may be null, while tileId and providerVariantId must always be given.
     */
    data class OpenVelletixLive(
        val tileId: String,
        val railId: String?,
        val pageId: String?,
        val providerVariantId: String,
    ) : MainNavigationAction
}
