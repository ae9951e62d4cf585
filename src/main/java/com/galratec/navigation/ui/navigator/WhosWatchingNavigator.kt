/*
 * Implements the avatar selector callbacks by navigating with the hosting fragment's
 * NavController. Dismiss pops one entry. The age-selector, name and delete-profile callbacks each
 * build a route from their arguments and navigate with shared-element extras, so the given views
 * can transition into the new screen. Going to Who's Watching prefers a profiles route returned by
 * findFirstValidRoute and falls back to the route creator's destination class. It then pops
 * inclusively up to that class before navigating to a freshly created destination.
 */
package com.galratec.navigation.ui.navigator

import android.view.View
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.FragmentNavigatorExtras
import androidx.navigation.fragment.findNavController
import androidx.navigation.navOptions
import com.galratec.feature.profiles.ui.legacy.createedit.avatarselector.AvatarSelectorListener
import com.galratec.feature.profiles.ui.legacy.model.PersonaModel
import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.core.deeplinks.DeeplinkNavigation
import app.navigation.profiles.LegacyProfilesAgeSelectorRoute
import app.navigation.profiles.DeleteProfileRoute
import app.navigation.profiles.LegacyProfilesNameRoute
import app.navigation.profiles.YourProfilesRoute as ProfilesRoute
import profiles.navigation.WhosWatchingNavigator as WhosWatchingRouteCreator

@Instrumented
internal class WhosWatchingNavigator(
    private val fragment: Fragment,
    private val whosWatchingRouteCreator: WhosWatchingRouteCreator
) : AvatarSelectorListener {

    override fun onDismiss() {
        val navController = fragment.findNavController()
        navController.popBackStack()
    }

    override fun onNavigateToAgeSelector(
        isKidsPlayableContent: Boolean,
        abortIfFailover: Boolean,
        deeplinkNavigation: DeeplinkNavigation,
        accountHolderPin: String?,
        sharedElements: List<Pair<View, String>>
    ) {
        // Arguments are positional, so their order must match the route's constructor. A null
        // account holder PIN is passed through unchanged.
        val route = LegacyProfilesAgeSelectorRoute(
            isKidsPlayableContent,
            abortIfFailover,
            deeplinkNavigation,
            accountHolderPin
        )

        val navController = fragment.findNavController()
        // Each pair of view and transition name is spread into FragmentNavigatorExtras, and an
        // empty list yields no shared elements. Null nav options leave the destination's defaults.
        navController.navigate(route, null, FragmentNavigatorExtras(*sharedElements.toTypedArray()))
    }

    override fun onNavigateToName(
        isKidsPlayableContent: Boolean,
        abortIfFailover: Boolean,
        deeplinkNavigation: DeeplinkNavigation,
        accountHolderPin: String?,
        sharedElements: List<Pair<View, String>>
    ) {
        // Mirrors the age-selector step and differs only in the route type.
        val route = LegacyProfilesNameRoute(
            isKidsPlayableContent,
            abortIfFailover,
            deeplinkNavigation,
            accountHolderPin
        )

        val navController = fragment.findNavController()
        navController.navigate(route, null, FragmentNavigatorExtras(*sharedElements.toTypedArray()))
    }

    override fun onNavigateToDeleteProfile(
        persona: PersonaModel,
        isKidsPlayableContent: Boolean,
        abortIfFailover: Boolean,
        deeplinkNavigation: DeeplinkNavigation,
        sharedElements: List<Pair<View, String>>
    ) {
        // Only the persona's id goes into the route, and no PIN is passed on this path.
        val route = DeleteProfileRoute(
            isKidsPlayableContent,
            abortIfFailover,
            deeplinkNavigation,
            persona.id
        )

        val navController = fragment.findNavController()
        navController.navigate(route, null, FragmentNavigatorExtras(*sharedElements.toTypedArray()))
    }

    override fun onNavigateToWhosWatching(
        isKidsPlayableContent: Boolean,
        abortIfFailover: Boolean,
        deeplinkNavigation: DeeplinkNavigation
    ) {
        val navController = fragment.findNavController()
        // The class returned by findFirstValidRoute for the profiles route takes precedence. The
        // route creator's destination class is the fallback.
        val destinationClass = navController.findFirstValidRoute(ProfilesRoute::class)
            ?: whosWatchingRouteCreator.getDestinationClass()

        // If neither source yields a class, nothing happens: there is no navigation and no pop.
        if (destinationClass != null) {
            navController.navigate(
                route = whosWatchingRouteCreator.createDestination(
                    isKidsPlayableContent = isKidsPlayableContent,
                    abortIfFailover = abortIfFailover,
                    deeplinkNavigation = deeplinkNavigation
                ),
                navOptions = navOptions {
                    // inclusive = true removes the matched entry as well, so the new destination
                    // replaces it instead of stacking a second copy above it.
                    popUpTo(destinationClass) {
                        inclusive = true
                    }
                }
            )
        }
    }
}
