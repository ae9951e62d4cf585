/*
 * Answers the single back event of the sign-out screen. It flags the previous entry and then
 * leaves this screen, or leaves its activity when nothing can be popped.
 */
package com.galratec.navigation.ui.navigator

import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import com.galratec.feature.serviceunavailable.ui.signout.SignOutEvent
import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.ui.arch.NavigationHandler

@Instrumented
class ServiceUnavailableSignOutNavigator(
    private val fragment: Fragment,
) : NavigationHandler<SignOutEvent> {

    private fun navigateBackOrFinish() {
        fragment.findNavController().apply {
            // Marks the entry being returned to, so whatever reads this key learns the exit came from
            // this screen.
            previousBackStackEntry?.savedStateHandle?.set("isComingFromTemplate", true)
            // popBackStack returns false when nothing could be popped, and the activity is then
            // finished. If the fragment has no activity, nothing happens.
            if (!popBackStack()) {
                fragment.activity?.finish()
            }
        }
    }

    override suspend fun handleNavigation(navigationIntent: SignOutEvent) = when (navigationIntent) {
        SignOutEvent.BackEvent -> navigateBackOrFinish()
    }
}
