package app.profiles

import androidx.navigation.NavGraphBuilder
import app.navigation.profiles.registerProfilesGraph

/**
 * Registers the legacy create/edit graph, whose start is the profile's avatar selector:
 * PersonaNavigationFactory opens it with a LegacyAvatarSelectorRoute while the ProfilesCompose flag
 * is off (with the flag on it opens AvatarSelectorRoute, which addAvatarSelectorDestination
 * registers); the name, age, birth, gender and zip steps follow it in that graph.
 */
fun NavGraphBuilder.addProfileSelectRoute() {
    registerProfilesGraph()
}
