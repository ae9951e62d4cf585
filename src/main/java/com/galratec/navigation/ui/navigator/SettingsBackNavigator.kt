/*
 * Handles the settings details screen's only navigation action by popping one entry off the
 * fragment's NavController back stack.
 */
package com.galratec.navigation.ui.navigator

import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import com.dortano.feature.settings.ui.details.SettingsDetailsAction
import com.dortano.ui.arch.NavigationHandler

class SettingsBackNavigator(
    private val fragment: Fragment,
) : NavigationHandler<SettingsDetailsAction> {

    override suspend fun handleNavigation(navigationIntent: SettingsDetailsAction) {
        when (navigationIntent) {
            // The Boolean from popBackStack is ignored, so a pop with nothing to remove simply
            // does nothing.
            SettingsDetailsAction.NavigateBack -> fragment.findNavController().popBackStack()
        }
    }

}
