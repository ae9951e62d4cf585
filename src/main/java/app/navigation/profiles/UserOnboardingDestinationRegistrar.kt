package app.navigation.profiles

import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavGraphBuilder
import androidx.navigation.fragment.fragment
import androidx.navigation.toRoute
import com.dortano.feature.useronboarding.compose.UserOnboardingFragment
import onboardingnavigation.UserOnboardingRoute

/** The user onboarding that an eligible new profile opens (WhosWatchingNavigator2). */
fun NavGraphBuilder.addUserOnboardingRoute() {
    fragment<UserOnboardingFragment, UserOnboardingRoute>()
}

/** The onboarding destination's arguments, decoded from its saved state for its view model. */
fun userOnboardingRouteOf(savedStateHandle: SavedStateHandle): UserOnboardingRoute =
    savedStateHandle.toRoute<UserOnboardingRoute>()
