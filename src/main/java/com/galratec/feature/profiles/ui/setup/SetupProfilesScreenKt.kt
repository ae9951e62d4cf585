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
import com.galratec.feature.profiles.ui.setup.screens.datacapture.birthyear.BirthYearScreen
import com.galratec.feature.profiles.ui.setup.screens.datacapture.gender.GenderDestination
import com.galratec.feature.profiles.ui.setup.screens.datacapture.zipcode.ZipCodeDestination
import com.galratec.feature.profiles.ui.setup.screens.delete.DeleteProfileDestination
import com.galratec.feature.profiles.ui.setup.screens.name.NameInputDestination
import com.galratec.feature.profiles.ui.setup.screens.yourprofiles.YourProfilesDestination
import com.dortano.ui.design.components.RadialGradientBackground
import com.dortano.ui.design.components.GradientOffsets
import com.dortano.ui.design.Theme
import com.dortano.ui.core.compose.navigation.NavigationHost
import transitions.SharedTransitionDestination
import transitions.SharedTransitionRoot

@Composable
fun SetupProfilesScreen(
    state: SetupProfilesUiState,
    onEvent: (SetupProfilesEvent) -> Unit,
    modifier: Modifier = Modifier
) {
    // The controller is created here, outside the navigation host, so the gradient effect can
    // observe the current destination.
    val navController = rememberNavController()
    val backStackEntry by navController.currentBackStackEntryAsState()
    // Null before the graph has an entry, which maps to progress 1 in the effect.
    val currentDestination = backStackEntry?.destination

    // Gradient progress: 0 on the profiles and avatar screens, 1 on all others
    val animationProgress = remember { Animatable(0f) }

    // Restarts on every destination change, cancelling any running animation, so the gradient
    // eases from its current value rather than jumping; a full sweep takes 800 ms at constant
    // speed.
    LaunchedEffect(currentDestination) {
        animationProgress.animateTo(
            targetValue = if (currentDestination?.hasRoute<YourProfilesRoute>() == true ||
                currentDestination?.hasRoute<AvatarPassDataToScreen>() == true
            )
                0f
            else
                1f,
            animationSpec = tween(800, easing = LinearEasing)
        )
    }
    val centerColor = Theme.colors.background.primary
    // Written by the name, delete and data-capture screens through onColorCenterChanged; starts at
    // Offset.Zero until one of them reports a position.
    var colorCenter by remember { mutableStateOf(Offset.Zero) }
    // Colours, progress and centre are passed as lambdas so they are read only when the background
    // draws, not when this function recomposes.
    RadialGradientBackground(
        { state.gradientColor },
        { centerColor },
        modifier.fillMaxSize(),
        { animationProgress.value },
        GradientOffsets.centerOffset,
        { colorCenter }
    ) {
        // Keyed on onEvent so the same adapter instance is reused across recompositions until the
        // event callback itself changes.
        val onColorChanged = remember(onEvent) { ColorEventAdapter(onEvent) }
        SetupProfilesNavigation(onEvent, navController, onColorChanged) { offset ->
            colorCenter = offset
        }
    }
}

@Composable
private fun SetupProfilesNavigation(
    onEvent: (SetupProfilesEvent) -> Unit,
    navController: NavHostController,
    onColorChanged: (Color) -> Unit,
    onColorCenterChanged: (Offset) -> Unit,
    modifier: Modifier = Modifier
) {
    SharedTransitionRoot {
        // YourProfilesRoute is the start destination; all later screens are pushed onto the back
        // stack above it.
        NavigationHost(YourProfilesRoute, modifier, navController) { navigate ->
            composable<YourProfilesRoute> {
                SharedTransitionDestination {
                    // Navigation to the avatar screen happens only in the callback passed inside
                    // PersonaSelected, so the event handler decides whether to proceed.
                    YourProfilesDestination(
                        { persona ->
                            onEvent(SetupProfilesEvent.PersonaSelected(persona) { personaId ->
                                navigate(AvatarPassDataToScreen(personaId))
                            })
                        },
                        { onEvent(SetupProfilesEvent.AddPersonaClicked) },
                        { onEvent(SetupProfilesEvent.EditPersonaClicked) },
                        { onEvent(SetupProfilesEvent.ContinuePersonaClicked) },
                        onColorChanged
                    )
                }
            }
            // The personaId carried in the route is used only to open the delete screen.
            composable<AvatarPassDataToScreen> { backStackEntry ->
                val passData = backStackEntry.toRoute<AvatarPassDataToScreen>()
                SharedTransitionDestination {
                    AvatarSelectorDestination(
                        { avatar ->
                            onEvent(SetupProfilesEvent.AvatarSelected(avatar) {
                                // Only the avatar id is passed on; later routes carry this id, not
                                // the persona id.
                                navigate(NamePassDataToScreen(avatar.id))
                            })
                        },
                        onColorChanged,
                        { navController.navigateUp() },
                        { onEvent(SetupProfilesEvent.AvatarBack) },
                        { navigate(DeletePassDataToScreen(passData.personaId)) }
                    )
                }
            }
            composable<NamePassDataToScreen> { backStackEntry ->
                SharedTransitionDestination {
                    // Decoded from the back stack entry so the id comes from the route arguments
                    // of this screen.
                    val passData = backStackEntry.toRoute<NamePassDataToScreen>()
                    NameInputDestination(
                        { name ->
                            onEvent(SetupProfilesEvent.NameChanged(name) {
                                navigate(BirthYearPassDataToScreen(passData.id))
                            })
                        },
                        { navController.navigateUp() },
                        onColorCenterChanged
                    )
                }
            }
            composable<DeletePassDataToScreen> {
                SharedTransitionDestination {
                    DeleteProfileDestination(
                        { navController.navigateUp() },
                        { onEvent(SetupProfilesEvent.DeleteConfirmed) },
                        onColorCenterChanged,
                        onColorChanged
                    )
                }
            }
            composable<BirthYearPassDataToScreen> { backStackEntry ->
                SharedTransitionDestination {
                    val passData = backStackEntry.toRoute<BirthYearPassDataToScreen>()
                    // Skipping and selecting a year both lead to the gender screen, but only
                    // selecting goes through an event first.
                    BirthYearScreen(
                        { navController.navigateUp() },
                        { navigate(GenderPassDataToScreen(passData.id)) },
                        { year ->
                            onEvent(SetupProfilesEvent.BirthYearSelected(year) {
                                navigate(GenderPassDataToScreen(passData.id))
                            })
                        },
                        onColorCenterChanged
                    )
                }
            }
            composable<GenderPassDataToScreen> { backStackEntry ->
                SharedTransitionDestination {
                    val passData = backStackEntry.toRoute<GenderPassDataToScreen>()
                    // Same pattern as birth year: skip navigates directly, a selection waits for
                    // the event callback.
                    GenderDestination(
                        { navController.navigateUp() },
                        { navigate(ZipCodePassDataToScreen(passData.id)) },
                        { gender ->
                            onEvent(SetupProfilesEvent.GenderSelected(gender) {
                                navigate(ZipCodePassDataToScreen(passData.id))
                            })
                        },
                        onColorCenterChanged
                    )
                }
            }
            composable<ZipCodePassDataToScreen> {
                SharedTransitionDestination {
                    // Last step; neither skip nor submit navigates here, so leaving this screen
                    // depends on the event handler.
                    ZipCodeDestination(
                        { navController.navigateUp() },
                        { onEvent(SetupProfilesEvent.ZipCodeSkipped) },
                        { zipCode -> onEvent(SetupProfilesEvent.ZipCodeSubmitted(zipCode)) },
                        onColorCenterChanged
                    )
                }
            }
        }
    }
}
