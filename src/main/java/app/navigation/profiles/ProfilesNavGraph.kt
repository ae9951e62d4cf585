package app.navigation.profiles

import androidx.navigation.NavGraphBuilder
import androidx.navigation.navigation

fun NavGraphBuilder.registerProfilesGraph() {
    // Navigating to LegacyCreateEditRoute opens the avatar selector, so that destination must stay
    // registered below.
    navigation<LegacyCreateEditRoute>(
        startDestination = LegacyAvatarSelectorRoute::class,
    ) {
        addAgeSelectorRoute()
        addLegacyAvatarSelectorDestination()
        addLegacyBirthDataDestination()
        addGenderDataCaptureRoute()
        addZipDataCaptureRoute()
        registerNameDestination()
    }
}
