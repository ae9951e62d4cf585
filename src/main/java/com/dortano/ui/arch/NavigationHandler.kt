package com.dortano.ui.arch

/**
 * N limits a handler to one navigation type.
 */
interface NavigationHandler<N : NavigationIntent> {
    suspend fun handleNavigation(navigationIntent: N)
}

/** The navigation handler under the name the screens inject it by. */
typealias Navigator<N> = NavigationHandler<N>
