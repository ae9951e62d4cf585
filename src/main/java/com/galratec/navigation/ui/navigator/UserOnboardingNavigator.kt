/*
 * Routes onboarding outcomes. Continuing goes to the who's-watching destination, optionally
 * focused on a persona. Skipping either finishes the activity when a deeplink is pending or
 * navigates to MainRoute. Both navigations pop up to and including a route chosen by
 * findFirstValidRoute, falling back to the destination class from WhosWatchingNavigator. When
 * neither yields a route, no navOptions are applied.
 */
package com.galratec.navigation.ui.navigator

import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import androidx.navigation.navOptions
import com.galratec.feature.profiles.ui.legacy.model.PersonaModel
import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.feature.useronboarding.compose.UserOnboardingNavigation
import com.dortano.ui.arch.NavigationHandler
import app.navigation4.MainRoute
import profiles.navigation.WhosWatchingNavigator
import app.navigation.profiles.WhosWatchingRoute

@Instrumented
internal class UserOnboardingNavigator(
    private val fragment: Fragment,
    private val whosWatchingRouteCreator: WhosWatchingNavigator,
) : NavigationHandler<UserOnboardingNavigation> {
    /**
     * MainRoute is searched before WhosWatchingRoute here, which is the reverse of the order used
     * in navigateToPersonaFocus.
     */
    private fun buildNavOptions() = fragment.findNavController().let { navController ->
        val nonSkipOnboardingRoute = navController.findFirstValidRoute(MainRoute::class, WhosWatchingRoute::class)
            ?: whosWatchingRouteCreator.getDestinationClass()

        nonSkipOnboardingRoute?.let {
            navOptions { popUpTo(it) { inclusive = true } }
        }
    }

    private fun finishWithResult() {
        // A fragment with no activity makes this a no-op, so no result is set and nothing
        // finishes.
        fragment.activity?.run {
            // Result code 1 equals Activity.RESULT_FIRST_USER.
            setResult(1)
            finish()
        }
    }

    /**
     * A null persona leaves both the focus id and the ambient color null.
     */
    private fun navigateToPersonaFocus(focusOnPersona: PersonaModel?) {
        val nonSkippedOnboardingScreen =
            fragment.findNavController().findFirstValidRoute(WhosWatchingRoute::class, MainRoute::class)
                ?: whosWatchingRouteCreator.getDestinationClass()

        fragment.findNavController().navigate(
            whosWatchingRouteCreator.createDestination(
                focusOnPersonaId = focusOnPersona?.id,
                ambientColor = focusOnPersona?.avatar?.ambientColor
            ),
            nonSkippedOnboardingScreen?.let {
                navOptions { popUpTo(it) { inclusive = true } }
            }
        )
    }

    /**
     * This method is public, unlike the other helpers, and is also the skip path when no deeplink
     * is pending.
     */
    fun navigateToWhosWatching() {
        fragment.findNavController().navigate(MainRoute(), buildNavOptions())
    }

    override suspend fun handleNavigation(navigationIntent: UserOnboardingNavigation) {
        when (navigationIntent) {
            is UserOnboardingNavigation.NavigateToWhosWatching -> navigateToPersonaFocus(navigationIntent.persona)
            is UserOnboardingNavigation.NavigateSkip -> {
                when (navigationIntent.hasDeeplink) {
                    // If a deeplink is pending, pass the result back and finish the activity.
                    true -> finishWithResult()
                    // With no deeplink, onboarding continues in-app to MainRoute.
                    false -> navigateToWhosWatching()
                }
            }
        }
    }
}
