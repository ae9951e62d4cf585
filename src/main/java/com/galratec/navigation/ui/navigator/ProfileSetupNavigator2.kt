/*
 * Turns the profile setup screen's actions into navigation on the hosting fragment's controller.
 * Dismissing opens the account screen with no tab selected, and playing or picking a profile opens
 * the avatar selector. Changing the ambient color opens the route imported here as
 * AvatarColorRoute. Every navigation goes through a private navigateTo that passes null nav
 * options, and only the profile pick supplies extras, for a shared avatar transition.
 */
package com.galratec.navigation.ui.navigator

import android.view.View
import androidx.fragment.app.Fragment
import androidx.navigation.NavController
import androidx.navigation.Navigator
import androidx.navigation.fragment.FragmentNavigatorExtras
import androidx.navigation.fragment.findNavController
import com.galratec.feature.profiles.ui.legacy.FragmentTransitionHelper
import com.galratec.feature.profiles.ui.legacy.ProfileAvatarView
import com.galratec.feature.profiles.ui.legacy.model.PersonaModel
import com.galratec.feature.profiles.ui.legacy.model.PersonaNavType
import com.galratec.feature.profiles.ui.legacy.setupyourprofiles.ProfileActions
import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.core.deeplinks.DeeplinkNavigation
import com.dortano.feature.myaccount.ui.model.MyAccountTabOptions
import app.navigation.profiles.LegacyAvatarSelectorRoute
import settings2.DataSettingsRoute as AvatarColorRoute
import navigation.routes.MyAccountRoute

@Instrumented
class ProfileSetupNavigator2(
    private val fragment: Fragment,
) : ProfileActions {

    /**
     * Forwards to NavController.navigate with no NavOptions. Extras default to null for routes
     * that have no shared elements.
     */
    private fun <T : Any> NavController.navigateTo(route: T, extras: Navigator.Extras? = null) {
        navigate(route, null, extras)
    }

    override fun onDismiss() {
        fragment.findNavController()
            .navigateTo(MyAccountRoute(MyAccountTabOptions.None))
    }

    override fun onPlayClick(
        isKidsPlayableContent: Boolean,
        abortIfFailover: Boolean,
        deeplinkNavigation: DeeplinkNavigation,
    ) {
        // Opens the avatar selector with no persona id and the Adult persona type.
        fragment.findNavController().navigateTo(
            route = LegacyAvatarSelectorRoute(
                personaId = null,
                personaType = PersonaNavType.Adult,
            ),
        )
    }

    override fun onProfileSelected(
        profile: PersonaModel,
        profileAvatarView: ProfileAvatarView,
        isKidsPlayableContent: Boolean,
        abortIfFailover: Boolean,
        deeplinkNavigation: DeeplinkNavigation,
    ) {
        // The persona type comes from the picked profile's model type, so the selector opens on
        // that profile rather than a blank adult one.
        val route = LegacyAvatarSelectorRoute(
            personaId = profile.id,
            personaType = PersonaNavType.fromPersonaModelType(profile.type),
        )

        // The avatar view is paired with a transition name built from the profile id and avatar,
        // so the destination can match it for a shared-element animation. FragmentNavigatorExtras
        // takes the pairs as varargs, hence the array.
        val transitionViews = mutableListOf<Pair<View, String>>().apply {
            profileAvatarView?.let {
                add(profileAvatarView to FragmentTransitionHelper.avatarTransitionName(profile.id, profile.avatar))
            }
        }.toTypedArray()

        fragment.findNavController().navigateTo(route, FragmentNavigatorExtras(*transitionViews))
    }

    override fun onAvatarColorChanged(selectedAvatarAmbientColor: String) {
        fragment.findNavController()
            .navigateTo(AvatarColorRoute(selectedAvatarAmbientColor))
    }
}
