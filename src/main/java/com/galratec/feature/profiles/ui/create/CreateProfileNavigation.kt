/*
 * Hosts the create-profile flow as a nested navigation graph with three steps: avatar, then age,
 * then name. Every step takes the same CreateProfileViewModel from the enclosing store owner,
 * reads its state through subscribeNavigation with the given navigator, and reports user choices
 * as events. Forward moves travel inside those events as callbacks. Back moves pop the local
 * controller, except on the first step, which hands back to the caller. The sealed
 * CreateProfileNavigation intents list the destinations outside this host that the navigator is
 * typed for.
 */
package com.galratec.feature.profiles.ui.create

import app.profiles.age.AgeSelectorDestination
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner
import androidx.navigation.NavHostController
import androidx.navigation.compose.composable
import androidx.navigation.navigation
import com.galratec.feature.profiles.ui.create.screens.avatar.AvatarSelectorDestination
import com.dortano.ui.arch.NavigationHandler
import com.dortano.ui.arch.subscribeNavigation
import com.dortano.ui.core.compose.navigation.NavigationHost
import profiles.create.name.NameInputDestination
import melvovex.ProvideAnimatedTransitionScope
import melvovex.SharedElementTransitionLayout
import com.dortano.core.deeplinks.DeeplinkNavigation
import com.dortano.ui.arch.NavigationIntent

/**
 * Navigation entry point for the create profile feature.
 */
@Composable
fun CreateProfileNavHost(
    navigator: NavigationHandler<CreateProfileNavigation>,
    navController: NavHostController,
    onGradientColorChange: (Color) -> Unit,
    onAvatarPositionChange: (Offset) -> Unit,
    onBack: () -> Unit,
) {
    // The flow's view model is the fragment's: its saved state holds the fragment route's
    // arguments, which the nested graph's entry does not carry.
    val flowOwner = checkNotNull(LocalViewModelStoreOwner.current)
    // Wrapping the whole host lets shared-element transitions run across the step destinations
    // declared below.
    SharedElementTransitionLayout {
        // The start destination is the nested graph, whose own start is AvatarSelectorRoute, so
        // the avatar step is the first screen shown.
        NavigationHost(
            startDestination = CreateProfileRoute,
            navController = navController,
        ) { graph, navigate ->
            graph.navigation<CreateProfileRoute>(startDestination = AvatarSelectorRoute) {
                composable<AvatarSelectorRoute> { backStackEntry ->
                    val parentEntry = remember(backStackEntry) {
                        navController.getBackStackEntry<CreateProfileRoute>()
                    }

                    // The owner is the same store owner for all three steps, so each call returns
                    // the one view model instance and the selected avatar carries from step to
                    // step.
                    val viewModel = hiltViewModel<CreateProfileViewModel>(flowOwner)
                    // The navigator is passed here so that intents the view model raises reach it,
                    // while the delegated state drives this screen.
                    val state by viewModel.subscribeNavigation(navigator)

                    // This destination's animated scope is handed down so its content can take
                    // part in the surrounding shared-element layout.
                    ProvideAnimatedTransitionScope(animatedVisibilityScope = this@composable) {
                        AvatarSelectorDestination(
                            selectedAvatar = state.selectedAvatar,
                            onAvatarSelect = { avatar ->
                                viewModel.emitEvent(CreateProfileEvent.OnAvatarSelected(avatar) {
                                    // Navigation runs only if the view model invokes this callback
                                    // while handling the event, not directly on tap.
                                    navigate(AgeSelectorRoute)
                                })
                            },
                            onGradientColorChange = onGradientColorChange,
                            onBack = onBack,
                        )
                    }
                }

                composable<AgeSelectorRoute> { backStackEntry ->
                    val parentEntry = remember(backStackEntry) {
                        navController.getBackStackEntry(CreateProfileRoute::class)
                    }

                    val viewModel = hiltViewModel<CreateProfileViewModel>(flowOwner)
                    val state by viewModel.subscribeNavigation(navigator)

                    ProvideAnimatedTransitionScope(animatedVisibilityScope = this@composable) {
                        // Back pops this controller to return to the avatar step, unlike the first
                        // step, which calls the caller's onBack to leave the flow.
                        AgeSelectorDestination(
                            avatar = state.selectedAvatar,
                            onAvatarPositionChange = onAvatarPositionChange,
                            onBack = { navController.popBackStack() },
                            onNext = { personaType ->
                                viewModel.emitEvent(
                                    CreateProfileEvent.OnPersonaTypeSelected(personaType) {
                                        // The chosen persona type goes to the view model first,
                                        // and the move to name input happens through this
                                        // callback.
                                        navigate(NameInputRoute)
                                    },
                                )
                            },
                        )
                    }
                }

                composable<NameInputRoute> { backStackEntry ->
                    val parentEntry = remember(backStackEntry) {
                        navController.getBackStackEntry(CreateProfileRoute::class)
                    }

                    val viewModel = hiltViewModel<CreateProfileViewModel>(flowOwner)
                    val state by viewModel.subscribeNavigation(navigator)

                    ProvideAnimatedTransitionScope(animatedVisibilityScope = this@composable) {
                        // SaveProfile carries no navigation callback, so finishing the name step
                        // makes no navigate call from this host.
                        NameInputDestination(
                            onNameInputFinish = { name ->
                                viewModel.emitEvent(CreateProfileEvent.SaveProfile(name = name))
                            },
                            onBack = { navController.popBackStack() },
                            avatarModel = state.selectedAvatar,
                        )
                    }
                }
            }
        }
    }
}

/**
 * Intents for destinations outside this host, which the navigator passed to CreateProfileNavHost
 * is typed to handle.
 */
sealed interface CreateProfileNavigation : NavigationIntent {
    /**
     * Navigate to the user onboarding flow
     *
     * @param ambientColor The ambient color of the new profile
     * @param isKidsPlayableContent Whether the content is kids playable
     */
    data class NavigateToUserOnboarding(
        val ambientColor: String,
        val isKidsPlayableContent: Boolean,
        val abortIfFailover: Boolean,
        val deeplinkNavigation: DeeplinkNavigation,
    ) : CreateProfileNavigation

    /**
     * Navigate to the previous screen
     */
    data object NavigateBack : CreateProfileNavigation

    /**
     * Navigate to the Who's Watching screen
     */
    data class NavigateToWhosWatching(
        val focusOnPersonaId: String?,
        val isKidsPlayableContent: Boolean,
        val abortIfFailover: Boolean,
        val deeplinkNavigation: DeeplinkNavigation,
    ) : CreateProfileNavigation
}
