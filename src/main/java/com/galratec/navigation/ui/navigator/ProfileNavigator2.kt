/*
 * Implements the profile screen's actions as navigation calls on the fragment's NavController.
 * Choosing an avatar and opening persona settings both navigate forward with shared-element extras
 * built from the tapped avatar view, and a feature flag decides which avatar route is used. When
 * whosWatchingRouteCreator reports a destination class, focusPersona simply pops the back stack;
 * otherwise it pushes a new who's-watching route. The same creator supplies both that route and
 * the class used in the pop-up options.
 */
package com.galratec.navigation.ui.navigator

import android.view.View
import androidx.fragment.app.Fragment
import androidx.navigation.NavHostController
import androidx.navigation.NavOptions
import androidx.navigation.Navigator
import androidx.navigation.fragment.FragmentNavigatorExtras
import androidx.navigation.fragment.findNavController
import androidx.navigation.navOptions
import app.features.FeatureFlag2
import app.features.FeatureFlags
import com.galratec.feature.profiles.ui.legacy.FragmentTransitionHelper
import com.galratec.feature.profiles.ui.legacy.ProfileAvatarView
import com.galratec.feature.profiles.ui.legacy.model.PersonaModel
import com.galratec.feature.profiles.ui.legacy.model.PersonaNavType
import com.newrelic.agent.android.instrumentation.Instrumented
import com.newrelic.agent.android.instrumentation.androidx.navigation.NavigationController
import app.navigation.profiles.ProfilesAccountPasswordRoute as ProfileSettingsRoute
import app.navigation.profiles.RailRoute
import profiles.ProfileActions
import profiles.navigation.PersonaNavigationFactory
import profiles.navigation.WhosWatchingNavigator

@Instrumented
class ProfileNavigator2(
    private val fragment: Fragment,
    private val featureFlags: FeatureFlags,
    private val avatarSelectorRouteCreator: PersonaNavigationFactory,
    private val whosWatchingRouteCreator: WhosWatchingNavigator,
) : ProfileActions {

    override fun chooseAvatar(
        persona: PersonaModel,
        selectedAvatarView: ProfileAvatarView,
    ) {
        // With ProfileSelectionRail enabled, the rail route is keyed only by persona id. Otherwise
        // the factory builds the destination from the id plus the persona type converted by
        // PersonaNavType.fromPersonaModelType. Both branches pass the same transition extras.
        if (featureFlags.isEnabled(FeatureFlag2.ProfileSelectionRail)) {
            fragment.findNavController().navigate(
                route = RailRoute(personaId = persona.id),
                navigatorExtras = createExtras(persona, selectedAvatarView),
            )
        } else {
            fragment.findNavController().navigate(
                route = avatarSelectorRouteCreator.createDestination(
                    personaId = persona.id,
                    personaType = PersonaNavType.fromPersonaModelType(persona.type),
                ),
                navOptions = null,
                navigatorExtras = createExtras(persona, selectedAvatarView),
            )
        }
    }

    override fun focusPersona(focusOnPersona: PersonaModel) {
        // With no destination class available, a new who's-watching route is pushed with
        // clearStack true and isInclusive false, which selects the controller's popUpToOptions.
        // Otherwise nothing is pushed and the current entry is popped.
        if (whosWatchingRouteCreator.getDestinationClass() == null) {
            navigateToWhosWatching(
                focusOnPersona = focusOnPersona,
                clearStack = true,
                isInclusive = false,
            )
        } else {
            val controller = fragment.findNavController()
            // A NavHostController is popped through the New Relic
            // NavigationController.popBackStack helper. Any other controller calls popBackStack
            // directly.
            if (controller !is NavHostController) {
                controller.popBackStack()
            } else {
                NavigationController.popBackStack(controller)
            }
        }
    }

    /**
     * Unlike focusPersona, this method always pushes the who's-watching route and passes
     * isInclusive true. focusOnPersona may be null, and the route then gets a null persona id.
     */
    override fun focusPersonaAndClearStack(
        focusOnPersona: PersonaModel?,
        clearStack: Boolean,
    ) {
        navigateToWhosWatching(
            focusOnPersona = focusOnPersona,
            clearStack = clearStack,
            isInclusive = true,
        )
    }

    override fun showPersonaSettings(
        persona: PersonaModel,
        labelTitle: String,
        labelSubtitle: String,
        profileSettingsSectionIdToUnlock: String?,
        avatarView: ProfileAvatarView,
    ) {
        fragment.findNavController().navigate(
            route = ProfileSettingsRoute(
                personaId = persona.id,
                labelTitle = labelTitle,
                labelSubtitle = labelSubtitle,
                profileSettingsSectionToUnlockId = profileSettingsSectionIdToUnlock,
            ),
            navigatorExtras = createExtras(persona, avatarView),
        )
    }

    /**
     * When an avatar view is given, it is paired with a transition name derived from the profile
     * id and avatar; with null the extras are empty. Every caller in this class passes a non-null
     * view, although the parameter accepts null.
     */
    private fun createExtras(
        profile: PersonaModel,
        selectedAvatarView: ProfileAvatarView?,
    ): Navigator.Extras {
        val transitions = mutableListOf<Pair<View, String>>()
        selectedAvatarView?.let {
            transitions.add(
                Pair(
                    selectedAvatarView,
                    FragmentTransitionHelper.avatarTransitionName(
                        profile.id,
                        profile.avatar,
                    ),
                ),
            )
        }
        return FragmentNavigatorExtras(*transitions.toTypedArray())
    }

    /**
     * Returns null when whosWatchingRouteCreator has no destination class, and navigation then
     * uses default options. Otherwise the stack is popped up to and including that destination
     * before the new entry is added. For example, the stack [A, WhosWatching, B] becomes [A] and
     * then gains the new who's-watching entry.
     */
    private fun createPopUpOptions(): NavOptions? =
        whosWatchingRouteCreator.getDestinationClass()?.let {
            navOptions {
                popUpTo(it) {
                    inclusive = true
                }
            }
        }

    private fun navigateToWhosWatching(
        focusOnPersona: PersonaModel?,
        clearStack: Boolean,
        isInclusive: Boolean,
    ) {
        // One controller both builds the options and navigates. A true clearStack uses the
        // controller's popUpToOptions with the given inclusiveness, while false falls back to
        // createPopUpOptions, which may be null.
        val controller = fragment.findNavController()
        controller.navigate(
            route = whosWatchingRouteCreator.createDestination(focusOnPersonaId = focusOnPersona?.id),
            navOptions = if (clearStack) {
                controller.popUpToOptions(
                    isInclusive = isInclusive,
                )
            } else {
                createPopUpOptions()
            },
        )
    }
}
