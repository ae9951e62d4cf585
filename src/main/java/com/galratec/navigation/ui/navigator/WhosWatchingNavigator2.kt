/*
 * Handles create-profile navigation intents on the fragment's NavController. Back pops the stack,
 * and onboarding goes through the navigateTo extension with a UserOnboardingRoute. The
 * who's-watching case asks the injected route creator for the destination and, optionally, for a
 * class to clear from the stack. Intent fields are forwarded unchanged.
 */
package com.galratec.navigation.ui.navigator

import androidx.fragment.app.Fragment
import androidx.navigation.NavOptionsBuilder
import androidx.navigation.fragment.findNavController
import androidx.navigation.navOptions
import app.bootstrap.navigateTo
import com.galratec.feature.profiles.ui.create.CreateProfileNavigation
import com.dortano.ui.arch.NavigationHandler
import kotlin.reflect.KClass
import onboardingnavigation.UserOnboardingRoute
import profiles.navigation.WhosWatchingNavigator

public class WhosWatchingNavigator2(
    private val fragment: Fragment,
    private val whosWatchingRouteCreator: WhosWatchingNavigator,
) : NavigationHandler<CreateProfileNavigation> {

    override suspend fun handleNavigation(navigationIntent: CreateProfileNavigation) {
        when (navigationIntent) {
            CreateProfileNavigation.NavigateBack -> fragment.findNavController().popBackStack()

            is CreateProfileNavigation.NavigateToUserOnboarding -> {
                // Goes through the imported navigateTo extension instead of navigate, and no nav
                // options are passed from here.
                fragment.findNavController().navigateTo(
                    route = UserOnboardingRoute(
                        ambientColor = navigationIntent.ambientColor,
                        isKidsPlayableContent = navigationIntent.isKidsPlayableContent,
                        abortIfFailover = navigationIntent.abortIfFailover,
                        deeplinkNavigation = navigationIntent.deeplinkNavigation,
                    ),
                )
            }

            is CreateProfileNavigation.NavigateToWhosWatching -> {
                // The route creator is queried twice per intent, once for the destination and once
                // for the class. A null class gives null nav options, which is a plain push with
                // no pop-up.
                fragment.findNavController().navigate(
                    route = whosWatchingRouteCreator.createDestination(
                        focusOnPersonaId = navigationIntent.focusOnPersonaId,
                        isKidsPlayableContent = navigationIntent.isKidsPlayableContent,
                        abortIfFailover = navigationIntent.abortIfFailover,
                        deeplinkNavigation = navigationIntent.deeplinkNavigation,
                    ),
                    // Only pops back when the creator exposes a destination class.
                    navOptions = whosWatchingRouteCreator.getDestinationClass()?.let {
                        navOptions { configurePopUpToClass(it) }
                    },
                )
            }
        }
    }

    /**
     * The pop-up is inclusive, so the topmost destination of the given class and everything above
     * it are removed before the new route is added, and back does not land on that earlier
     * instance.
     */
    private fun NavOptionsBuilder.configurePopUpToClass(kc: KClass<*>) {
        popUpTo(kc) {
            inclusive = true
        }
    }
}
