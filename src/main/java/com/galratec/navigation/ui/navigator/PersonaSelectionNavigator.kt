/*
 * Carries out profile-picker navigation for a fragment. Choosing a persona goes to the
 * who's-watching destination, picking an avatar opens the edit-profile destination with a
 * shared-element avatar transition, and closing pops the back stack. Destinations come from the
 * two injected route creators.
 */
package com.galratec.navigation.ui.navigator

import android.view.View
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.FragmentNavigatorExtras
import androidx.navigation.fragment.findNavController
import androidx.navigation.navOptions
import com.galratec.feature.profiles.ui.legacy.FragmentTransitionHelper
import com.galratec.feature.profiles.ui.legacy.ProfileAvatarView
import com.galratec.feature.profiles.ui.legacy.model.PersonaModel
import com.newrelic.agent.android.instrumentation.Instrumented
import app.profiles.PersonaSelectionListener
import profiles.navigation.FragmentProfilesNavigator
import profiles.navigation.WhosWatchingNavigator

@Instrumented
class PersonaSelectionNavigator(
    private val fragment: Fragment,
    private val editProfileRouteCreator: FragmentProfilesNavigator,
    private val whosWatchingRouteCreator: WhosWatchingNavigator,
) : PersonaSelectionListener {
    /**
     * Builds navigator extras holding at most one shared element. With no avatar view the extras
     * are empty; otherwise the view is paired with a transition name derived from the profile id
     * and avatar.
     */
    private fun buildAvatarExtras(
        profile: PersonaModel,
        selectedAvatarView: ProfileAvatarView?,
    ) = FragmentNavigatorExtras(
        *mutableListOf<Pair<View, String>>().apply {
            selectedAvatarView?.let { imageWrapper ->
                add(Pair(imageWrapper, FragmentTransitionHelper.avatarTransitionName(profile.id, profile.avatar)))
            }
        }.toTypedArray(),
    )

    /**
     * A null persona gives a null focus id to the destination creator.
     */
    override fun selectPersona(focusOnPersona: PersonaModel?) {
        fragment.findNavController().navigate(
            route = whosWatchingRouteCreator.createDestination(
                focusOnPersonaId = focusOnPersona?.id,
            ),
            navOptions = fragment.findNavController().popUpToOptions(isInclusive = true),
        )
    }

    override fun showAvatar(
        persona: PersonaModel,
        avatarView: ProfileAvatarView,
    ) {
        // If the edit-profile creator reports no destination class, nothing is navigated.
        // Otherwise that class is popped inclusively before the edit route is pushed.
        editProfileRouteCreator.getDestinationClass()?.let { destinationClass ->
            fragment.findNavController().navigate(
                route = editProfileRouteCreator.createDestination(personaId = persona.id),
                navOptions = navOptions {
                    popUpTo(destinationClass) { inclusive = true }
                },
                navigatorExtras = buildAvatarExtras(persona, avatarView),
            )
        }
    }

    override fun close() {
        fragment.findNavController().popBackStack()
    }
}
