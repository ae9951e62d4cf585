/*
 * Closes the player screen on CloseEvent by popping the fragment's back stack, going through New
 * Relic's navigation wrapper when the controller is a NavHostController.
 */
package com.galratec.navigation.ui.navigator

import androidx.fragment.app.Fragment
import androidx.navigation.NavHostController
import androidx.navigation.fragment.findNavController
import com.galratec.player.ui.mainv2.PlayerNavigationEvent
import com.newrelic.agent.android.instrumentation.androidx.navigation.NavigationController
import com.dortano.ui.arch.NavigationHandler

/**
 * Handles navigation triggered from the player Video
 */

class MainNavigator(
    private val fragment: Fragment
) : NavigationHandler<PlayerNavigationEvent> {

    /**
     * CloseEvent is the only event handled, and whether the pop succeeded is ignored, so with an
     * empty back stack nothing happens.
     */
    override suspend fun handleNavigation(navigationIntent: PlayerNavigationEvent) {
        when (navigationIntent) {
            PlayerNavigationEvent.CloseEvent -> {
                val navController = fragment.findNavController()
                if (navController is NavHostController) {
                    // NavHostController is popped through New Relic's navigation wrapper
                    NavigationController.popBackStack(navController)
                } else {
                    navController.popBackStack()
                }
            }
        }
    }
}
