/*
 * Drives navigation for the legacy profile name flow through the fragment's NavController. The
 * who's-watching and onboarding screens pop the back stack to a target first. That target is the
 * first profile route found on the stack, or otherwise the destination class supplied by
 * WhosWatchingNavigator. The birth, gender and zip capture steps push routes that carry the same
 * kids, failover, deeplink and PIN arguments without popping anything. close pops a single entry.
 */
package com.galratec.navigation.ui.navigator

import android.view.View
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.FragmentNavigatorExtras
import androidx.navigation.fragment.findNavController
import androidx.navigation.navOptions
import app.navigation.profiles.LegacyProfilesDataCaptureBirthRoute
import app.navigation.profiles.LegacyProfilesDataCaptureGenderRoute
import app.navigation.profiles.LegacyProfilesDataCaptureZipRoute
import app.navigation.profiles.YourProfilesRoute as ProfileRoute
import app.bootstrap.navigateTo
import com.galratec.feature.profiles.ui.legacy.createedit.name.NameNavigator
import com.galratec.feature.profiles.ui.legacy.model.PersonaModel
import com.dortano.core.deeplinks.DeeplinkNavigation
import onboardingnavigation.UserOnboardingRoute
import profiles.navigation.WhosWatchingNavigator

class ProfileNavigator(
    private val fragment: Fragment,
    private val whosWatchingRouteCreator: WhosWatchingNavigator,
) : NameNavigator {

    override fun close() {
        fragment.findNavController().popBackStack()
    }

    override fun showWhosWatching(
        persona: PersonaModel?,
        sharedElements: List<Pair<View, String>>,
        isKidsPlayableContent: Boolean,
        abortIfFailover: Boolean,
        deeplinkNavigation: DeeplinkNavigation,
    ) {
        // The target can end up null if both the back-stack lookup and the fallback give nothing.
        val popUpTo =
            fragment.findNavController().findFirstValidRoute(
                ProfileRoute::class,
            ) ?: (whosWatchingRouteCreator.getDestinationClass())
        // In that case showWhosWatching navigates nowhere at all.
        popUpTo?.also { to ->
            val destination =
                whosWatchingRouteCreator.createDestination(
                    focusOnPersonaId = persona?.id,
                    ambientColor = persona?.avatar?.ambientColor,
                    isKidsPlayableContent = isKidsPlayableContent,
                    abortIfFailover = abortIfFailover,
                    deeplinkNavigation = deeplinkNavigation,
                )
            // With inclusive = true, the target entry itself is removed too, so who's-watching
            // replaces it instead of sitting above it. The shared element pairs are passed on as
            // navigator extras.
            fragment.findNavController().navigate(
                destination,
                navOptions { popUpTo(to) { inclusive = true } },
                FragmentNavigatorExtras(*sharedElements.toTypedArray()),
            )
        }
    }

    override fun showUserOnboarding(
        isKidsPlayableContent: Boolean,
        abortIfFailover: Boolean,
        deeplinkNavigation: DeeplinkNavigation,
        ambientColor: String,
    ) {
        // This uses the same target lookup as showWhosWatching.
        val popUpTo = fragment.findNavController().findFirstValidRoute(ProfileRoute::class)
            ?: (whosWatchingRouteCreator.getDestinationClass())
        fragment.findNavController().navigate(
            UserOnboardingRoute(
                isKidsPlayableContent = isKidsPlayableContent,
                abortIfFailover = abortIfFailover,
                deeplinkNavigation = deeplinkNavigation,
                ambientColor = ambientColor,
            ),
            popUpTo?.let { to ->
                navOptions {
                    // This pop is not inclusive, so the target stays on the stack directly beneath
                    // onboarding.
                    popUpTo(to)
                }
            },
        )
    }

    override fun showBirthYear(
        isKidsPlayableContent: Boolean,
        abortIfFailover: Boolean,
        deeplinkNavigation: DeeplinkNavigation,
        accountHolderPin: String,
    ) {
        // The birth year step goes to the birth capture route through navigateTo, while showZip uses
        // plain navigate.
        fragment.findNavController().navigateTo(
            LegacyProfilesDataCaptureBirthRoute(
                isKidsPlayableContent = isKidsPlayableContent,
                abortIfFailover = abortIfFailover,
                deeplinkNavigation = deeplinkNavigation,
                accountHolderPin = accountHolderPin,
            ),
        )
    }

    override fun showGender(
        isKidsPlayableContent: Boolean,
        abortIfFailover: Boolean,
        deeplinkNavigation: DeeplinkNavigation,
        accountHolderPin: String,
    ) {
        // The gender step goes to the gender capture route.
        fragment.findNavController().navigateTo(
            LegacyProfilesDataCaptureGenderRoute(
                isKidsPlayableContent = isKidsPlayableContent,
                abortIfFailover = abortIfFailover,
                deeplinkNavigation = deeplinkNavigation,
                accountHolderPin = accountHolderPin,
            ),
        )
    }

    override fun showZip(
        isKidsPlayableContent: Boolean,
        abortIfFailover: Boolean,
        deeplinkNavigation: DeeplinkNavigation,
        accountHolderPin: String,
    ) {
        // The zip step is pushed on top of the current entry with no nav options.
        fragment.findNavController().navigate(
            LegacyProfilesDataCaptureZipRoute(
                isKidsPlayableContent = isKidsPlayableContent,
                abortIfFailover = abortIfFailover,
                deeplinkNavigation = deeplinkNavigation,
                accountHolderPin = accountHolderPin,
            ),
        )
    }
}
