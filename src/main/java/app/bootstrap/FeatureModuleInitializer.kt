/*
 * Gathers the profile-management route registrations into one NavGraphBuilder extension,
 * installFeatureModules. The main installer calls it, so every profile screen here is added to the
 * same graph in one step.
 */
package app.bootstrap

import androidx.navigation.NavGraphBuilder
import app.profilemanagement.addProfileAvatarRoute
import app.profilemanagement.addProfileCreateRoute
import app.profilemanagement.addProfileDeleteRoute
import app.profilemanagement.addProfileDetailsRoute
import app.profilemanagement.addProfileGridRoute
import app.profilemanagement.addProfileHubRoute
import app.profilemanagement.addProfileLanguageRoute
import app.profilemanagement.addProfileListRoute
import app.profilemanagement.addProfileMaturityRoute
import app.profilemanagement.addProfileNameRoute
import app.profilemanagement.addProfilePinRoute
import app.profilemanagement.addProfilePrivacyRoute
import app.profilemanagement.addProfileSettingsRoute
import app.profilemanagement.addProfileStackRoute
import app.profilemanagement.addProfileTileRoute

/**
 * Fifteen calls, each adding one destination to the receiver graph in the order written. A screen
 * left out of the graph cannot be reached by navigating to its route.
 */
fun NavGraphBuilder.installFeatureModules() {
    addProfileHubRoute()
    addProfileSettingsRoute()
    addProfileDetailsRoute()
    addProfileAvatarRoute()
    addProfileNameRoute()
    addProfileLanguageRoute()
    addProfileMaturityRoute()
    addProfilePinRoute()
    addProfilePrivacyRoute()
    addProfileTileRoute()
    addProfileListRoute()
    addProfileGridRoute()
    addProfileStackRoute()
    addProfileDeleteRoute()
    addProfileCreateRoute()
}
