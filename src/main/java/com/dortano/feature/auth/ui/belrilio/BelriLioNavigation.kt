package com.dortano.feature.auth.ui.belrilio

import com.dortano.core.deeplinks.DeeplinkNavigation
import com.dortano.feature.inappnotifications.InAppNotification
import com.dortano.ui.arch.NavigationIntent

/**
 * The basic UI navigation intents of the AF screen.
 */
sealed interface BelriLioNavigation : NavigationIntent {
    /**
     * Navigate back to the previous screen.
     */
    data object NavigateBack : BelriLioNavigation

    /**
     * Navigate to the AR screen.
     */
    data class NavigateToAccountRecovery(
        val recoveryCode: String,
        val signInErrorMessage: String?,
        val deeplinkNavigation: DeeplinkNavigation,
    ) : BelriLioNavigation

    /**
     * Navigate to the sign in screen.
     */
    data class NavigateToSignIn(
        val deeplinkNavigation: DeeplinkNavigation,
        val landingErrorMessage: String,
    ) : BelriLioNavigation

    /**
     * Navigate to the 'Input user id' screen.
     */
    data class NavigateToInputUserIdentifier(
        val deeplinkNavigation: DeeplinkNavigation,
        val landingErrorMessage: String,
    ) : BelriLioNavigation

    /**
     * Navigate to the 'Homepage' screen.
     */
    data class NavigateToHomepage(
        val deeplinkNavigation: DeeplinkNavigation,
        val landingNotification: InAppNotification,
    ) : BelriLioNavigation

    /**
     * Navigate to the deeplink handler.
     */
    data object NavigateDeeplinkHandler : BelriLioNavigation
}
