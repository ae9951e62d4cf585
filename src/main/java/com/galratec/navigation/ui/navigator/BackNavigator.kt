/*
 * Turns the single NavigationEvent.NavigateBack into a pop of the hosting fragment's navigation
 * back stack. The Boolean result of popBackStack is ignored, so an empty stack is not reported.
 */
package com.galratec.navigation.ui.navigator

import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import app.ui.state.NavigationEvent
import com.dortano.ui.arch.NavigationHandler

class BackNavigator(
    private val fragment: Fragment,
) : NavigationHandler<NavigationEvent> {

    override suspend fun handleNavigation(navigationIntent: NavigationEvent) {
        when (navigationIntent) {
            NavigationEvent.NavigateBack -> fragment.findNavController().popBackStack()
        }
    }
}
