/*
 * Navigation targets the service unavailable screen can request.
 */
package com.galratec.feature.serviceunavailable.ui.signin

import com.dortano.ui.arch.NavigationIntent

sealed class NavigationEvent : NavigationIntent {
    data object MyAccount : NavigationEvent()

    data object Downloads : NavigationEvent()
}
