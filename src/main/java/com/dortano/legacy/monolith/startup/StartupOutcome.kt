/*
 * Lists every result a startup run can report as a sealed class, so a `when` over StartupOutcome
 * must cover each case. Destination, UserNotAuthenticated and Error carry data, while the others
 * are data objects with no state.
 */
package com.dortano.legacy.monolith.startup

import com.dortano.core.deeplinks.DeeplinkNavigation
import deeplink.destination.DeeplinkDestination

sealed class StartupOutcome {
    data class Destination(
        val postAuthenticationDestination: DeeplinkDestination,
        val isComingFromTemplate: Boolean,
    ) : StartupOutcome()

    data object StoreSignIn : StartupOutcome()

    data class UserNotAuthenticated(val deeplinkNavigation: DeeplinkNavigation) : StartupOutcome()

    data object DeviceUnsupported : StartupOutcome()

    data class Error(
        val error: Throwable,
        val hasActiveNetwork: Boolean,
    ) : StartupOutcome()

    data object UnableToGetLocalisation : StartupOutcome()

    data object DeeplinkUserAuthenticated : StartupOutcome()

    data object DeeplinkUserNotAuthenticated : StartupOutcome()
}
