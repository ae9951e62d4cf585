/*
 * Lists the closed set of places startup can lead to, so callers can branch exhaustively with
 * when.
 */
package com.galratec.feature.startup.ui

import deeplink.destination.DeeplinkDestination

internal sealed interface StartupDestination {

    /**
     * Only variant carrying a payload, the deeplink destination to open after authentication.
     */
    data class PostAuthentication(val postAuthenticationDestination: DeeplinkDestination) : StartupDestination
    data object DeeplinkAuthenticated : StartupDestination
    data object DeeplinkUnauthenticated : StartupDestination
    data object UnauthenticatedAfterSilentSignIn : StartupDestination
    data object Unauthenticated : StartupDestination
}
