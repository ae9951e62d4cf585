package com.galratec.feature.profiles.ui.setup

import com.dortano.core.deeplinks.DeeplinkNavigation

/**
 * The [SetupProfilesNavigationState] defines the navigation state for the profile setup flow,
 * including playable content and deep-link navigation.
 */
interface SetupProfilesNavigationState {

    /**
     * Whether the content is kids playable content.
     */
    val isKidsPlayableContent: Boolean

    /**
     * The deep-link navigation to follow.
     */
    val deeplinkNavigation: DeeplinkNavigation

    /**
     * Whether navigation should be aborted on failover.
     */
    val shouldAbortIfFailover: Boolean
}
