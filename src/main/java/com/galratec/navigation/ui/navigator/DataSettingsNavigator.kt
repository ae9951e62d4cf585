/*
 * Handles the data settings screen's navigation events. Its only event, Back, pops the current
 * destination off the fragment's navigation back stack.
 */
package com.galratec.navigation.ui.navigator

import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.feature.settings.ui.datasettings.DataSettingsEvent
import com.dortano.ui.arch.NavigationHandler

/**
 * Navigator for Data settings.
 */
@Instrumented
class DataSettingsNavigator(
    private val fragment: Fragment,
) : NavigationHandler<DataSettingsEvent> {
    override suspend fun handleNavigation(navigationIntent: DataSettingsEvent) {
        when (navigationIntent) {
            DataSettingsEvent.Back -> {
                // popBackStack returns false and stays put when nothing can be popped; that result
                // is ignored here.
                fragment.findNavController().popBackStack()
            }
        }
    }
}
