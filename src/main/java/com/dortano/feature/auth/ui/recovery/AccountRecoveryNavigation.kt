/*
 * Lists the destinations the recovery flow can request as NavigationIntent values; three pass the
 * DeeplinkNavigation onward, and NavigateToDeeplinkHandler carries no data.
 */
package com.dortano.feature.auth.ui.recovery

import com.dortano.core.deeplinks.DeeplinkNavigation
import com.dortano.feature.inappnotifications.InAppNotification
import com.dortano.ui.arch.NavigationIntent

sealed class AccountRecoveryNavigation : NavigationIntent {

    /**
     * Unlike the other destinations, this one carries a non-null notification instead of an
     * optional error message.
     */
    data class NavigateToWhoIsWatching(
        val deeplinkNavigation: DeeplinkNavigation,
        val landingNotification: InAppNotification,
    ) : AccountRecoveryNavigation()

    data class NavigateToSignIn(
        val deeplinkNavigation: DeeplinkNavigation,
        val landingErrorMessage: String?,
    ) : AccountRecoveryNavigation()

    data class NavigateToInputUserIdentifier(
        val deeplinkNavigation: DeeplinkNavigation,
        val landingErrorMessage: String?,
    ) : AccountRecoveryNavigation()

    data object NavigateToDeeplinkHandler : AccountRecoveryNavigation()
}
