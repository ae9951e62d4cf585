package app.profiles

import androidx.navigation.NavGraphBuilder
import app.navigation.profiles.addLegacyAvatarSelectorDestination

/**
 * Registers the profile's avatar selector at the top level of the graph: PersonaNavigationFactory
 * opens it with a LegacyAvatarSelectorRoute while the ProfilesCompose flag is off (with the flag on
 * it opens AvatarSelectorRoute, which addAvatarSelectorDestination registers).
 */
fun NavGraphBuilder.addProfileSelectRoute() {
    addLegacyAvatarSelectorDestination()
}
