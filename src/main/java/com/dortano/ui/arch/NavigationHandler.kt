package com.dortano.ui.arch

/**
 * N limits a handler to one navigation type.
 */
interface NavigationHandler<N : NavigationIntent> {
    suspend fun handleNavigation(navigationIntent: N)
}
