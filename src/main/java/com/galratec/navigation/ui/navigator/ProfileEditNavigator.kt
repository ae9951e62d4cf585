package com.galratec.navigation.ui.navigator

import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import androidx.navigation.navOptions
import com.galratec.feature.profiles.ui.edit.ProfileEditViewModel
import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.ui.arch.NavigationHandler
import features.FeatureFlag
import app.features.FeatureFlags
import profiles.navigation.PersonaNavigationFactory
import profiles.navigation.WhosWatchingNavigator
import profileroutes.ProfileDetailsRoute
import app.navigation.profiles.RailRoute

@Instrumented
class ProfileEditNavigator(
    private val fragment: Fragment,
    private val whosWatchingRouteCreator: WhosWatchingNavigator,
    private val featureFlags: FeatureFlags,
    private val avatarSelectorRouteCreator: PersonaNavigationFactory,
) : NavigationHandler<ProfileEditViewModel> {

    override suspend fun handleNavigation(navigationIntent: ProfileEditViewModel) = when (navigationIntent) {
        is ProfileEditViewModel.Back -> back(navigationIntent)
        is ProfileEditViewModel.OpenProfileSelection -> openProfileSelection(navigationIntent)
        is ProfileEditViewModel.OpenProfileDetails -> openProfileDetails(navigationIntent)
        is ProfileEditViewModel.OpenWhosWatching -> navigateToWhosWatching(navigationIntent.personaId, navigationIntent.clearStack, true)
    }

    private fun openProfileDetails(navigationIntent: ProfileEditViewModel.OpenProfileDetails) {
        fragment.findNavController().navigate(
            ProfileDetailsRoute(
                deeplinknavigation = navigationIntent.deeplinkNavigation,
                personaIcon = navigationIntent.personaIcon,
                personaName = navigationIntent.personaName,
                personaGuid = navigationIntent.personaGuid,
            ),
        )
    }

    private fun back(navigationIntent: ProfileEditViewModel.Back) {
        // With no Who's Watching destination class to pop back to, a fresh Who's Watching screen
        // is opened over a cleared stack instead.
        if (whosWatchingRouteCreator.destinationClass == null) {
            navigateToWhosWatching(navigationIntent.personaId, clearStack = true, false)
        } else {
            fragment.findNavController().popBackStack()
        }
    }

    private fun openProfileSelection(navigationIntent: ProfileEditViewModel.OpenProfileSelection) {
        // The flag decides between the rail route and the avatar selector route, and both receive
        // the same persona id.
        if (featureFlags.isEnabled(FeatureFlag.ProfileSelectionRail)) {
            fragment.findNavController().navigate(RailRoute(navigationIntent.personaId))
        } else {
            fragment.findNavController().navigate(
                route = avatarSelectorRouteCreator.createDestination(navigationIntent.personaId),
                navOptions = null,
                navigatorExtras = null,
            )
        }
    }

    private fun navigateToWhosWatching(personaId: String, clearStack: Boolean, isInclusive: Boolean) {
        fragment.findNavController().navigate(
            route = whosWatchingRouteCreator.createDestination(focusPersonaId = personaId),
            navOptions = when {
                // clearStack uses popUpToOptions with the given inclusive flag, and the other
                // branch pops only an existing Who's Watching entry.
                clearStack -> fragment.findNavController().popUpToOptions(isInclusive)
                else -> navOptions {
                    // If the destination class is null, the options pop nothing and the new screen
                    // is simply pushed.
                    whosWatchingRouteCreator.destinationClass?.let {
                        popUpTo(it) { inclusive = true }
                    }
                }
            },
        )
    }
}
