package app.navigation.profiles

import androidx.navigation.NavGraphBuilder
import androidx.navigation.navigation

fun NavGraphBuilder.registerProfilesGraph() {
    // Navigating to LegacyCreateEditNavGraphRoute opens the avatar selector, so that destination must stay
    // registered below.
    navigation<LegacyCreateEditNavGraphRoute>(
        startDestination = LegacyAvatarSelectorRoute::class,
    ) {
        ageSelectorComposable()
        addLegacyAvatarSelectorDestination()
        addLegacyBirthDataDestination()
        addGenderDataCaptureRoute()
        addZipDataCaptureRoute()
        registerNameDestination()
    }
}
