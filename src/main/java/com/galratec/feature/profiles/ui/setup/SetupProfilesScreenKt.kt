/*
 * Hosts the profile setup flow as a navigation graph of setup screens drawn over a radial gradient
 * background. The current back-stack destination drives an animated progress value for the
 * gradient, and screens report a gradient color and a gradient center back up through callbacks.
 * Color changes go out to the caller as UI events, while the center offset is kept as local state
 * here. Each screen's user actions become SetupProfilesUiEvent values, and most forward steps pass
 * a navigation callback inside the event, so the event handler decides whether the next screen
 * opens.
 */
package com.galratec.feature.profiles.ui.setup

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.tween
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.setValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.navigation.NavDestination.Companion.hasRoute
import androidx.navigation.NavHostController
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import androidx.navigation.compose.currentBackStackEntryAsState
import androidx.navigation.toRoute
import com.galratec.feature.profiles.ui.setup.screens.avatar.AvatarSelectorDestination
import com.galratec.feature.profiles.ui.setup.screens.datacapture.birthyear.BirthYearDestination
import com.galratec.feature.profiles.ui.setup.screens.datacapture.gender.GenderDestination
import com.galratec.feature.profiles.ui.setup.screens.datacapture.zipcode.ZipCodeDestination
import com.galratec.feature.profiles.ui.setup.screens.delete.DeleteProfileDestination
import com.galratec.feature.profiles.ui.setup.screens.name.NameInputDestination
import com.galratec.feature.profiles.ui.setup.screens.yourprofiles.YourProfilesDestination
import com.dortano.ui.design.components.RadialGradientBackground
import com.dortano.ui.design.components.GradientOffsets
import com.dortano.ui.design.Theme
import com.dortano.ui.core.compose.navigation.NavigationHost
import melvovex.ProvideAnimatedTransitionScope
import melvovex.SharedElementTransitionLayout

/**
 * Renders the setup flow: state supplies the gradient color, and onEvent receives every user
 * action from the nested screens.
 */
@Composable
fun SetupProfilesScreen(
    state: SetupProfilesUiState,
    onEvent: (SetupProfilesUiEvent) -> Unit,
    modifier: Modifier = Modifier
) {
    // The controller is created here rather than inside the navigation composable, so this
    // function can observe its back stack for the gradient animation.
    val navController = rememberNavController()
    // Exposes the top back-stack entry as state, so a navigation change recomposes this function
    // and updates currentDestination.
    val backStackEntry by navController.currentBackStackEntryAsState()
    val currentDestination = backStackEntry?.destination

    // Gradient progress: 0 on the profiles and avatar screens, 1 on all others
    val animationProgress = remember { Animatable(0f) }

    // Keyed on the destination, so each navigation cancels any running animation and starts a new
    // 800 ms linear one from the current value. A null destination matches neither route and so
    // also targets 1.
    LaunchedEffect(currentDestination) {
        animationProgress.animateTo(
            targetValue = if (currentDestination?.hasRoute<YourProfilesRoute>() == true ||
                currentDestination?.hasRoute<AvatarSelectorRoute>() == true
            )
                0f
            else
                1f,
            animationSpec = tween(800, easing = LinearEasing)
        )
    }
    // Read from the theme on each composition and then captured by the lambda below.
    val centerColor = Theme.colorScheme.background.primary
    // Written by the name, delete, birth year, gender and zip code screens through
    // onColorCenterChanged, and stays at Offset.Zero until one of them reports a position.
    var colorCenter by remember { mutableStateOf(Offset.Zero) }
    // The inputs go in as lambdas, so the gradient color, progress and center are read when the
    // background invokes them instead of when this function composes.
    RadialGradientBackground(
        { state.backgroundGradientColor },
        { centerColor },
        modifier.fillMaxSize(),
        { animationProgress.value },
        GradientOffsets.centerOffset,
        { colorCenter }
    ) {
        // Remembered per onEvent, so recompositions hand the screens the same adapter instance as
        // long as the callback itself is unchanged.
        val onColorChanged = remember(onEvent) { ColorEventAdapter(onEvent) }
        SetupProfilesNavigation(onEvent, navController, onColorChanged, { offset ->
            colorCenter = offset
        })
    }
}

/**
 * Builds the route graph starting at YourProfilesRoute. Forward moves mostly go through events
 * that carry a navigate callback, while back moves call navigateUp directly.
 */
@Composable
private fun SetupProfilesNavigation(
    onEvent: (SetupProfilesUiEvent) -> Unit,
    navController: NavHostController,
    onColorChanged: (Color) -> Unit,
    onColorCenterChanged: (Offset) -> Unit,
    modifier: Modifier = Modifier
) {
    // Each destination below passes its composable's animated content scope to
    // ProvideAnimatedTransitionScope inside this layout.
    SharedElementTransitionLayout {
        NavigationHost(YourProfilesRoute, modifier, navController) { graph, navigate -> with(graph) {
            // Selecting a persona emits ProfileSelected with a callback that opens the avatar
            // selector for whatever persona id the handler passes back.
            composable<YourProfilesRoute> {
                ProvideAnimatedTransitionScope(this) {
                    YourProfilesDestination(
                        { persona ->
                            onEvent(SetupProfilesUiEvent.ProfileSelected(persona) { personaId ->
                                navigate(AvatarSelectorRoute(personaId))
                            })
                        },
                        { onEvent(SetupProfilesUiEvent.CreateProfileClick) },
                        { onEvent(SetupProfilesUiEvent.MyAccountClick) },
                        { onEvent(SetupProfilesUiEvent.DataSettingsClick) },
                        onColorChanged
                    )
                }
            }
            // The persona id from this route is used only for the delete action; the avatar step
            // itself forwards avatar.id to the name screen.
            composable<AvatarSelectorRoute> { backStackEntry ->
                val passData = backStackEntry.toRoute<AvatarSelectorRoute>()
                ProvideAnimatedTransitionScope(this) {
                    AvatarSelectorDestination(
                        { avatar ->
                            onEvent(SetupProfilesUiEvent.AvatarSelected(avatar) {
                                navigate(NameInputRoute(avatar.id))
                            })
                        },
                        onColorChanged,
                        { navController.navigateUp() },
                        { onEvent(SetupProfilesUiEvent.FinishProfileLaterClick) },
                        { navigate(DeleteProfileRoute(passData.personaId)) }
                    )
                }
            }
            // The avatar id carried by this route is handed on through the birth year, gender and
            // zip code routes.
            composable<NameInputRoute> { backStackEntry ->
                ProvideAnimatedTransitionScope(this) {
                    val passData = backStackEntry.toRoute<NameInputRoute>()
                    NameInputDestination(
                        { name ->
                            onEvent(SetupProfilesUiEvent.NameSubmitted(name) {
                                navigate(BirthYearRoute(passData.avatarId))
                            })
                        },
                        { navController.navigateUp() },
                        onColorCenterChanged
                    )
                }
            }
            // Confirming deletion only emits PersonaDeleted and does not navigate; the back action
            // returns to the avatar selector, the only screen that opens this route.
            composable<DeleteProfileRoute> {
                ProvideAnimatedTransitionScope(this) {
                    DeleteProfileDestination(
                        { navController.navigateUp() },
                        { onEvent(SetupProfilesUiEvent.PersonaDeleted) },
                        onColorCenterChanged,
                        onColorChanged
                    )
                }
            }
            // The second lambda skips the year by navigating to the gender screen directly,
            // without emitting an event; it reaches the same target as the submit callback.
            composable<BirthYearRoute> { backStackEntry ->
                ProvideAnimatedTransitionScope(this) {
                    val passData = backStackEntry.toRoute<BirthYearRoute>()
                    BirthYearDestination(
                        { navController.navigateUp() },
                        { navigate(GenderRoute(passData.avatarId)) },
                        { year ->
                            onEvent(SetupProfilesUiEvent.BirthYearSelected(year) {
                                navigate(GenderRoute(passData.avatarId))
                            })
                        },
                        onColorCenterChanged
                    )
                }
            }
            // Mirrors the birth year screen: skipping goes straight to zip code, while a chosen
            // gender reaches it only through the event callback.
            composable<GenderRoute> { backStackEntry ->
                ProvideAnimatedTransitionScope(this) {
                    val passData = backStackEntry.toRoute<GenderRoute>()
                    GenderDestination(
                        { navController.navigateUp() },
                        { navigate(ZipCodeRoute(passData.avatarId)) },
                        { gender ->
                            onEvent(SetupProfilesUiEvent.GenderSelected(gender) {
                                navigate(ZipCodeRoute(passData.avatarId))
                            })
                        },
                        onColorCenterChanged
                    )
                }
            }
            // As the last step, both skip and submit only emit events and navigate nowhere here,
            // so leaving the flow is up to the event handler.
            composable<ZipCodeRoute> {
                ProvideAnimatedTransitionScope(this) {
                    ZipCodeDestination(
                        { navController.navigateUp() },
                        { onEvent(SetupProfilesUiEvent.ZipCodeSkipped) },
                        { zipCode -> onEvent(SetupProfilesUiEvent.ZipCodeSubmitted(zipCode)) },
                        onColorCenterChanged
                    )
                }
            }
        } }
    }
}
