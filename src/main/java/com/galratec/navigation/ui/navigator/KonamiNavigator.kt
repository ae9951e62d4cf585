/*
 * Handles the single KonamiNavigation intent by popping the fragment's back stack; the boolean
 * that popBackStack returns is ignored.
 */
package com.galratec.navigation.ui.navigator

import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.feature.konami.ui.KonamiNavigation
import com.dortano.ui.arch.NavigationHandler

@Instrumented
class KonamiNavigator(private val fragment: Fragment) : NavigationHandler<KonamiNavigation> {
    override suspend fun handleNavigation(navigationIntent: KonamiNavigation) {
        when (navigationIntent) {
            KonamiNavigation.NavigateBack -> fragment.findNavController().popBackStack()
        }
    }
}
