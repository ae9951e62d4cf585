/*
 * Carries out the profile zip flow's navigation requests on the fragment's NavController: going
 * back, showing who's-watching and starting user onboarding. Both forward paths resolve a
 * back-stack target from the profiles route, falling back to the who's-watching destination class,
 * and pop up to it before pushing the new route. Who's-watching removes that target inclusively,
 * while onboarding keeps it. A null deeplink argument is replaced with no deeplink before a route
 * is built.
 */
package com.galratec.navigation.ui.navigator

import android.view.View
import androidx.fragment.app.Fragment
import androidx.navigation.NavHostController
import androidx.navigation.NavOptionsBuilder
import androidx.navigation.PopUpToBuilder
import androidx.navigation.fragment.FragmentNavigatorExtras
import androidx.navigation.fragment.findNavController
import androidx.navigation.navOptions
import com.galratec.feature.profiles.ui.legacy.createedit.datacapture.zip.ZipNavigationListener
import com.galratec.feature.profiles.ui.legacy.model.PersonaModel
import com.newrelic.agent.android.instrumentation.Instrumented
import com.newrelic.agent.android.instrumentation.androidx.navigation.NavigationController
import com.dortano.core.deeplinks.DeeplinkNavigation
import kotlin.reflect.KClass
import onboardingnavigation.UserOnboardingRoute as UserOnboardingDestination
import app.navigation.profiles.YourProfilesRoute as ProfilesDestination
import profiles.navigation.WhosWatchingNavigator

@Instrumented
internal class ProfilesNavigator(
    private val fragment: Fragment,
    private val whosWatchingRouteCreator: WhosWatchingNavigator
) : ZipNavigationListener {

    // Pops through New Relic's tracker when the controller is a NavHostController
    override fun navigateBack() {
        val navController = fragment.findNavController()
        if (navController is NavHostController) {
            NavigationController.popBackStack(navController)
        } else {
            navController.popBackStack()
        }
    }

    override fun navigateToWhosWatching(
        focusOnPersona: PersonaModel?,
        sharedElements: List<Pair<View, String>>,
        isKidsPlayableContent: Boolean,
        abortIfFailover: Boolean,
        deeplinkNavigation: DeeplinkNavigation?
    ) {
        // If neither the profiles route nor the fallback class resolves, the let block is skipped
        // and no navigation happens at all. Onboarding, by contrast, still navigates in that case.
        with(fragment) {
            val navController = findNavController()
            (navController.findFirstValidRoute(ProfilesDestination::class)
                ?: whosWatchingRouteCreator.getDestinationClass())?.let {
                // Example: if the profiles route is resolved and the stack is A, Profiles, B, this
                // pops B and Profiles and pushes who's-watching focused on the persona's id, or on
                // none when the persona is null. The shared elements become the transition extras,
                // and an empty list means no shared-element animation.
                findNavController().navigate(
                    route = whosWatchingRouteCreator.createDestination(
                        focusOnPersonaId = focusOnPersona?.id,
                        isKidsPlayableContent = isKidsPlayableContent,
                        abortIfFailover = abortIfFailover,
                        deeplinkNavigation = deeplinkNavigation ?: DeeplinkNavigation.None
                    ),
                    navOptions = navOptions {
                        configureNavOptionsInclusive(it, this)
                    },
                    navigatorExtras = FragmentNavigatorExtras(*sharedElements.toTypedArray())
                )
            }
        }
    }

    override fun navigateToUserOnboarding(
        ambientColor: String,
        isKidsPlayableContent: Boolean,
        abortIfFailover: Boolean,
        deeplinkNavigation: DeeplinkNavigation?
    ) {
        with(fragment) {
            // A null destination here leaves navOptions null, so onboarding is pushed onto the
            // current stack without popping anything.
            val destination = findNavController().findFirstValidRoute(ProfilesDestination::class)
                ?: whosWatchingRouteCreator.getDestinationClass()

            val arguments = UserOnboardingDestination(
                isKidsPlayableContent = isKidsPlayableContent,
                abortIfFailover = abortIfFailover,
                deeplinkNavigation = deeplinkNavigation ?: DeeplinkNavigation.None,
                ambientColor = ambientColor
            )
            findNavController().navigate(
                route = arguments,
                navOptions = destination?.let {
                    navOptions {
                        configureNavOptions(it, this)
                    }
                }
            )
        }
    }

    private fun configureNavOptionsInclusive(destination: KClass<*>, builder: NavOptionsBuilder) =
        with(builder) {
            popUpTo(destination) {
                configurePopUpToInclusive(this)
            }
        }

    private fun configurePopUpToInclusive(builder: PopUpToBuilder) {
        with(builder) {
            inclusive = true
        }
    }

    private fun configureNavOptions(destination: KClass<*>, builder: NavOptionsBuilder) =
        with(builder) {
            popUpTo(destination) {
                configurePopUpTo(this)
            }
        }

    /**
     * No flags are set, so inclusive keeps its default of false and the target route stays on the
     * stack beneath the onboarding screen.
     */
    private fun configurePopUpTo(builder: PopUpToBuilder) {
        with(builder) {
        }
    }
}
