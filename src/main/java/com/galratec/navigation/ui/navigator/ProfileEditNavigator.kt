/*
 * Routes profile-edit events to NavController moves. Back and who's-watching share
 * navigateToWhosWatching, and how much of the stack it clears depends on the clearStack and
 * isInclusive flags each caller passes. Avatar selection is split by a feature flag.
 */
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
import app.navigation.profiles.ProfilesAccountPasswordRoute
import app.navigation.profiles.RailRoute
import com.galratec.feature.profiles.ui.components.PersonaType
import com.galratec.feature.profiles.ui.legacy.model.PersonaNavType

@Instrumented
class ProfileEditNavigator(
    private val fragment: Fragment,
    private val whosWatchingRouteCreator: WhosWatchingNavigator,
    private val featureFlags: FeatureFlags,
    private val avatarSelectorRouteCreator: PersonaNavigationFactory,
) : NavigationHandler<ProfileEditViewModel> {

    /**
     * Explicit who's-watching requests always pop inclusively, unlike the fallback taken from
     * back, which passes false.
     */
    override suspend fun handleNavigation(navigationIntent: ProfileEditViewModel) = when (navigationIntent) {
        is ProfileEditViewModel.NavigateBack -> back(navigationIntent)
        is ProfileEditViewModel.NavigateToAvatarSelector -> openProfileSelection(navigationIntent)
        is ProfileEditViewModel.NavigateToPasswordVerification -> openProfileDetails(navigationIntent)
        is ProfileEditViewModel.NavigateToWhosWatching -> navigateToWhosWatching(navigationIntent.personaId, navigationIntent.clearStack, true)
    }

    private fun openProfileDetails(navigationIntent: ProfileEditViewModel.NavigateToPasswordVerification) {
        fragment.findNavController().navigate(
            ProfilesAccountPasswordRoute(
                personaId = navigationIntent.personaId,
                labelTitle = navigationIntent.labelTitle,
                labelSubtitle = navigationIntent.labelSubtitle,
                profileSettingsSectionToUnlockId = navigationIntent.profileSettingsSectionIdToUnlock,
            ),
        )
    }

    private fun back(navigationIntent: ProfileEditViewModel.NavigateBack) {
        // When the who's-watching creator reports no destination class, back becomes a
        // who's-watching navigation with popUpToOptions(false). Otherwise it is a plain pop.
        if (whosWatchingRouteCreator.getDestinationClass() == null) {
            navigateToWhosWatching(navigationIntent.personaId, clearStack = true, false)
        } else {
            fragment.findNavController().popBackStack()
        }
    }

    private fun openProfileSelection(navigationIntent: ProfileEditViewModel.NavigateToAvatarSelector) {
        // The flag is read on every call, so toggling it changes the destination without
        // rebuilding this navigator.
        if (featureFlags.isEnabled(FeatureFlag.ProfileSelectionRail)) {
            fragment.findNavController().navigate(RailRoute(navigationIntent.personaId))
        } else {
            fragment.findNavController().navigate(
                route = avatarSelectorRouteCreator.createDestination(
                    navigationIntent.personaId,
                    navigationIntent.type.toPersonaNavType(),
                ),
                navOptions = null,
                navigatorExtras = null,
            )
        }
    }

    private fun navigateToWhosWatching(personaId: String, clearStack: Boolean, isInclusive: Boolean) {
        fragment.findNavController().navigate(
            route = whosWatchingRouteCreator.createDestination(focusOnPersonaId = personaId),
            navOptions = when {
                // Example: back with no destination class calls this with clearStack true and
                // isInclusive false, which lands here as popUpToOptions(false). A
                // NavigateToWhosWatching intent with clearStack true uses popUpToOptions(true).
                clearStack -> fragment.findNavController().popUpToOptions(isInclusive)
                else -> navOptions {
                    // Without clearStack, the existing who's-watching entry is popped inclusively
                    // so it is replaced rather than duplicated. If the creator has no destination
                    // class, the options stay empty and the route is simply pushed.
                    whosWatchingRouteCreator.getDestinationClass()?.let {
                        popUpTo(it) { inclusive = true }
                    }
                }
            },
        )
    }
}

/**
 * The when has no else branch, so adding a PersonaType constant fails to compile until it is
 * mapped here.
 */
private fun PersonaType.toPersonaNavType(): PersonaNavType = when (this) {
    PersonaType.Kid -> PersonaNavType.Kid
    PersonaType.Teen -> PersonaNavType.Teen
    PersonaType.Adult -> PersonaNavType.Adult
}
