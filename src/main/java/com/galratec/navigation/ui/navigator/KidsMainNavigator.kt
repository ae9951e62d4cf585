/*
 * Turns kids home-screen actions into NavController navigations: opening the profile picker with
 * an optional shared-element avatar transition, opening the IxviRix screen for an annual or
 * monthly section, or opening a My Account tab. The IxviRix and My Account paths share
 * buildNavOptions, which picks a back-stack target and pops up to it inclusively, so the new
 * screen replaces that part of the stack. The profile-picker path sets no pop options. Each step
 * looks up the NavController from the fragment at call time, so the fragment must be inside a
 * navigation host when an action arrives.
 */
package com.galratec.navigation.ui.navigator

import android.view.View
import androidx.fragment.app.Fragment
import androidx.navigation.NavOptions
import androidx.navigation.NavOptionsBuilder
import androidx.navigation.Navigator
import androidx.navigation.PopUpToBuilder
import androidx.navigation.fragment.FragmentNavigatorExtras
import androidx.navigation.fragment.findNavController
import androidx.navigation.navOptions
import com.galratec.feature.profiles.ui.legacy.FragmentTransitionHelper
import com.galratec.feature.profiles.ui.legacy.ProfileAvatarView
import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.core.deeplinks.DeeplinkNavigation
import com.dortano.feature.mainnavigation.ui.kidsmain.KidsMainAction
import com.dortano.feature.myaccount.ui.model.MyAccountTabOptions
import com.dortano.feature.ixvirix.ui.IxviRixConfiguration
import com.dortano.feature.ixvirix.ui.model.IxviRixSection
import com.dortano.ui.arch.NavigationHandler
import app.navigation4.KidsMainRoute
import kotlin.reflect.KClass
import navigation.routes.MyAccountRoute
import app.ixvirix.IxviRixRoute
import app.navigation.profiles.YourProfilesRoute as ProfilesDestination
import profiles.navigation.WhosWatchingNavigator

@Instrumented
internal class KidsMainNavigator(
    private val fragment: Fragment,
    private val whosWatchingRouteCreator: WhosWatchingNavigator
) : NavigationHandler<KidsMainAction> {

    override suspend fun handleNavigation(navigationIntent: KidsMainAction) {
        when (navigationIntent) {
            is KidsMainAction.OpenWhosWatching ->
                navigateToAvatarPicker(
                    profileId = navigationIntent.profileId,
                    avatarId = navigationIntent.avatarId,
                    selectedAvatarView = navigationIntent.profileAvatarView
                )

            is KidsMainAction.OpenAnnualIxviRix ->
                navigateToIxviRix(
                    ixviRixSection = IxviRixSection.Annual,
                    ixviRixConfiguration = navigationIntent.configuration
                )

            is KidsMainAction.OpenMonthlyIxviRix ->
                navigateToIxviRix(
                    ixviRixSection = IxviRixSection.Monthly,
                    ixviRixConfiguration = navigationIntent.configuration
                )

            is KidsMainAction.OpenPlans ->
                navigateToMyAccountTab(MyAccountTabOptions.Plans)

            is KidsMainAction.OpenSettings ->
                navigateToMyAccountTab(MyAccountTabOptions.Settings)
        }
    }

    /**
     * Pushes the who's-watching route, marked as opened from outside the profiles flow, on top of
     * the current stack without popping anything.
     */
    private fun navigateToAvatarPicker(
        profileId: String?,
        avatarId: String?,
        selectedAvatarView: ProfileAvatarView?
    ) {
        val navController = fragment.findNavController()
        navController.navigate(
            route = whosWatchingRouteCreator.createDestination(
                fromOutsideProfiles = true
            ),
            navigatorExtras = createSharedElementExtras(
                profileId = profileId,
                avatarId = avatarId,
                selectedAvatarView = selectedAvatarView
            )
        )
    }

    /**
     * The section comes from the matched action, while the upsell flag and both segment lists are
     * taken from the configuration. No deeplink is forwarded.
     */
    private fun navigateToIxviRix(
        ixviRixSection: IxviRixSection,
        ixviRixConfiguration: IxviRixConfiguration
    ) {
        val navController = fragment.findNavController()
        navController.navigate(
            route = IxviRixRoute(
                ixviRixSection = ixviRixSection,
                isUpsellJourney = ixviRixConfiguration.isUpsellJourney,
                requiredAccountSegments = ixviRixConfiguration.requiredAccountSegments,
                requiredContentSegments = ixviRixConfiguration.requiredContentSegments,
                deeplinkNavigation = DeeplinkNavigation.None
            ),
            navOptions = buildNavOptions()
        )
    }

    private fun navigateToMyAccountTab(myAccountTabOptions: MyAccountTabOptions) {
        val navController = fragment.findNavController()
        navController.navigate(
            MyAccountRoute(myAccountTabOptions),
            buildNavOptions()
        )
    }

    private fun createSharedElementExtras(
        profileId: String?,
        avatarId: String?,
        selectedAvatarView: ProfileAvatarView?
    ): Navigator.Extras {
        // Starts empty, so a missing avatar view gives extras with no shared elements and the
        // navigation still runs, only without the avatar transition.
        val navigatorExtrasBuilder = mutableListOf<Pair<View, String>>()
        // The transition name is built from the profile and avatar ids, either of which may be
        // null. It must match the name on the receiving view for the avatar to animate between
        // screens.
        if (selectedAvatarView != null) {
            navigatorExtrasBuilder.add(
                selectedAvatarView to
                    FragmentTransitionHelper.buildTransitionName(profileId, avatarId)
            )
        }
        return FragmentNavigatorExtras(
            *navigatorExtrasBuilder.toTypedArray()
        )
    }

    // Pops up to the first route found in the back stack, or the who's-watching destination otherwise
    private fun buildNavOptions(): NavOptions? {
        val navController = fragment.findNavController()
        // Looks for KidsMainRoute and then the profiles route on the back stack, falling back to
        // the who's-watching destination class. Example: if KidsMain is the route resolved and the
        // stack is A, KidsMain, B, opening Settings pops B and KidsMain and leaves A,
        // MyAccount(Settings).
        val destination = navController.findFirstValidRoute(
            KidsMainRoute::class,
            ProfilesDestination::class
        ) ?: whosWatchingRouteCreator.getDestinationClass()
        // If the fallback is also null, null is returned and navigate pushes the new route with no
        // pop.
        return destination?.let {
            navOptions {
                configureNavOptions(it, this)
            }
        }
    }

    private fun configureNavOptions(destination: KClass<*>, builder: NavOptionsBuilder) =
        with(builder) {
            popUpTo(destination) {
                configurePopUpTo(this)
            }
        }

    private fun configurePopUpTo(builder: PopUpToBuilder) {
        with(builder) {
            // Inclusive means the target route itself is removed as well as everything above it.
            inclusive = true
        }
    }
}
