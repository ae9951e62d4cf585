// Stand-in for the profile management routes that installFeatureModules registers: their screens, routes
// and view models are in no file of this program, and nothing navigates to them, so each call adds no destination.
package app.profilemanagement

import androidx.navigation.NavGraphBuilder

fun NavGraphBuilder.addProfileHubRoute() = Unit

fun NavGraphBuilder.addProfileSettingsRoute() = Unit

fun NavGraphBuilder.addProfileDetailsRoute() = Unit

fun NavGraphBuilder.addProfileAvatarRoute() = Unit

fun NavGraphBuilder.addProfileNameRoute() = Unit

fun NavGraphBuilder.addProfileLanguageRoute() = Unit

fun NavGraphBuilder.addProfileMaturityRoute() = Unit

fun NavGraphBuilder.addProfilePinRoute() = Unit

fun NavGraphBuilder.addProfilePrivacyRoute() = Unit

fun NavGraphBuilder.addProfileTileRoute() = Unit

fun NavGraphBuilder.addProfileListRoute() = Unit

fun NavGraphBuilder.addProfileGridRoute() = Unit

fun NavGraphBuilder.addProfileStackRoute() = Unit

fun NavGraphBuilder.addProfileDeleteRoute() = Unit

fun NavGraphBuilder.addProfileCreateRoute() = Unit
