package com.galratec.feature.serviceunavailable.ui.signout

import com.dortano.ui.arch.NavigationIntent

/**
 * Navigation targets reachable from the signed-out service unavailable screen: only leaving it.
 */
sealed class SignOutEvent : NavigationIntent {
    data object BackEvent : SignOutEvent()
}
