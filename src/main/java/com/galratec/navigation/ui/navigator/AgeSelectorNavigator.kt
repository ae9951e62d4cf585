/*
 * Turns the age selector's callbacks into navigation on the hosting fragment's controller.
 * Dismissing pops the back stack, and moving on to the name step pushes a LegacyProfilesNameRoute
 * that carries the caller's flags, deeplink and PIN unchanged.
 */
package com.galratec.navigation.ui.navigator

import androidx.fragment.app.Fragment
import androidx.navigation.NavController
import androidx.navigation.fragment.findNavController
import app.bootstrap.navigateTo
import app.navigation.profiles.LegacyProfilesNameRoute
import com.newrelic.agent.android.instrumentation.Instrumented
import com.galratec.feature.profiles.ui.legacy.createedit.ageselector.AgeSelectorCallbacks
import com.dortano.core.deeplinks.DeeplinkNavigation

@Instrumented
class AgeSelectorNavigator(private val fragment: Fragment) : AgeSelectorCallbacks {

    /**
     * The controller is looked up on every call rather than stored. findNavController throws if
     * the fragment has no NavController, so callbacks must fire while the fragment sits in a
     * navigation host.
     */
    private fun navController(): NavController = fragment.findNavController()

    override fun onDismiss() {
        navController().popBackStack()
    }

    override fun onNavigateToName(
        isKidsPlayableContent: Boolean,
        abortIfFailover: Boolean,
        deeplinkNavigation: DeeplinkNavigation,
        accountHolderPin: String?,
    ) {
        navController().navigateTo(
            LegacyProfilesNameRoute(
                isKidsPlayableContent = isKidsPlayableContent,
                abortIfFailover = abortIfFailover,
                deeplinkNavigation = deeplinkNavigation,
                accountHolderPin = accountHolderPin,
            ),
        )
    }
}
