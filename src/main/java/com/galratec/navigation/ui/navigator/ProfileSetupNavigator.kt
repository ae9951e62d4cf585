/*
 * Routes profile-setup actions to destinations through the host fragment's NavController.
 * handleNavigation dispatches each action to a helper. Create-profile, data-settings and
 * my-account pushes leave setup on the back stack. Onboarding and who's-watching also pop
 * ProfileSetupRoute inclusive, removing setup. Back pops the stack, going through New Relic's
 * NavigationController when the controller is a NavHostController.
 */
package com.galratec.navigation.ui.navigator

import androidx.fragment.app.Fragment
import androidx.navigation.NavHostController
import androidx.navigation.fragment.findNavController
import androidx.navigation.navOptions
import com.galratec.feature.profiles.ui.setup.SetupProfilesAction as ProfileSetupAction
import com.newrelic.agent.android.instrumentation.Instrumented
import com.newrelic.agent.android.instrumentation.androidx.navigation.NavigationController
import com.dortano.core.deeplinks.DeeplinkNavigation
import com.dortano.feature.myaccount.ui.model.MyAccountTabOptions
import com.dortano.ui.arch.NavigationHandler
import settings2.DataSettingsRoute as AmbientHubRoute
import onboardingnavigation.UserOnboardingRoute as AmbientPlayerRoute
import app.navigation.profiles.CreateProfileFragmentRoute as KidsContentRoute
import app.navigation.profiles.SetupProfilesRoute as ProfileSetupRoute
import navigation.routes.MyAccountRoute
import profiles.navigation.WhosWatchingNavigator

@Instrumented
class ProfileSetupNavigator(
    private val hostFragment: Fragment,
    private val whosWatchingRouteCreator: WhosWatchingNavigator,
) : NavigationHandler<ProfileSetupAction> {

    /**
     * The Boolean from popBackStack is ignored, so when nothing can be popped the call simply has
     * no effect.
     */
    private fun popBackStack() {
        val navController = hostFragment.findNavController()
        // Any NavController that is not a NavHostController uses its own popBackStack and returns
        // early.
        if (navController !is NavHostController) {
            navController.popBackStack()
            return
        }

        // Back navigation on a NavHostController goes through New Relic's NavigationController.
        NavigationController.popBackStack(navController)
    }

    /**
     * Back and OpenMyAccount are matched as single values rather than by type, since they carry no
     * arguments.
     */
    override suspend fun handleNavigation(navigationIntent: ProfileSetupAction) {
        when (navigationIntent) {
            is ProfileSetupAction.OpenCreateProfile -> openKidsContent(navigationIntent.isKidsPlayableContent, navigationIntent.abortIfFailover, navigationIntent.deeplinkNavigation)
            ProfileSetupAction.Back -> popBackStack()
            is ProfileSetupAction.OpenDataSettings -> openAmbientHub(navigationIntent.ambientColor)
            is ProfileSetupAction.OpenWhosWatching -> openWhosWatchingFocused(navigationIntent.focusOnPersonaId, navigationIntent.isKidsPlayableContent, navigationIntent.abortIfFailover, navigationIntent.deeplinkNavigation)
            is ProfileSetupAction.OpenUserOnboarding -> openAmbientPlayer(navigationIntent.ambientColor, navigationIntent.isKidsPlayableContent, navigationIntent.abortIfFailover, navigationIntent.deeplinkNavigation)
            ProfileSetupAction.OpenMyAccount -> openMyAccount()
        }
    }

    /**
     * The three flags are forwarded unchanged and no NavOptions are given, so setup stays below
     * the new screen.
     */
    private fun openKidsContent(
        isKidsPlayableContent: Boolean,
        abortIfFailover: Boolean,
        deeplinkNavigation: DeeplinkNavigation,
    ) {
        hostFragment.findNavController().navigate(
            route = KidsContentRoute(
                isKidsPlayableContent = isKidsPlayableContent,
                abortIfFailover = abortIfFailover,
                deeplinkNavigation = deeplinkNavigation,
            ),
        )
    }

    /**
     * ambientColor may be null and is passed as is; AmbientHubRoute is the import alias of
     * settings2.DataSettingsRoute.
     */
    private fun openAmbientHub(ambientColor: String?) {
        hostFragment.findNavController().navigate(
            AmbientHubRoute(ambientColor),
        )
    }

    /**
     * Always opens with MyAccountTabOptions.None, pushed on top of setup.
     */
    private fun openMyAccount() {
        hostFragment.findNavController().navigate(
            MyAccountRoute(MyAccountTabOptions.None),
        )
    }

    /**
     * AmbientPlayerRoute here is the import alias of onboardingnavigation.UserOnboardingRoute, not
     * the ambient player route used by the main navigator.
     */
    private fun openAmbientPlayer(
        ambientColor: String,
        isKidsPlayableContent: Boolean,
        abortIfFailover: Boolean,
        deeplinkNavigation: DeeplinkNavigation,
    ) {
        hostFragment.findNavController().navigate(
            route = AmbientPlayerRoute(
                ambientColor = ambientColor,
                isKidsPlayableContent = isKidsPlayableContent,
                abortIfFailover = abortIfFailover,
                deeplinkNavigation = deeplinkNavigation,
            ),
            navOptions = navOptions {
                // For example, stack [A, ProfileSetup] becomes [A, UserOnboarding], so back from
                // onboarding skips setup.
                popUpTo(ProfileSetupRoute::class) {
                    inclusive = true
                }
            },
        )
    }

    /**
     * focusOnPersonaId may be null; all four values go to the route creator unchanged.
     */
    private fun openWhosWatchingFocused(
        focusOnPersonaId: String?,
        isKidsPlayableContent: Boolean,
        abortIfFailover: Boolean,
        deeplinkNavigation: DeeplinkNavigation,
    ) {
        hostFragment.findNavController().navigate(
            route = whosWatchingRouteCreator.createDestination(
                focusOnPersonaId = focusOnPersonaId,
                isKidsPlayableContent = isKidsPlayableContent,
                abortIfFailover = abortIfFailover,
                deeplinkNavigation = deeplinkNavigation,
            ),
            navOptions = navOptions {
                // Same inclusive pop as openAmbientPlayer, so setup never sits beneath
                // who's-watching.
                popUpTo(ProfileSetupRoute::class) {
                    inclusive = true
                }
            },
        )
    }
}
