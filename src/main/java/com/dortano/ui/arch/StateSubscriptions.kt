package com.dortano.ui.arch

import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner

/*
 * The screens subscribe to their view model under several names and in two forms (the view model
 * as the receiver, or passed as the first argument). Each is [subscribeNavigation]: the state is
 * collected, and each navigation intent is handed to the navigator, while the lifecycle is at
 * least minActiveState (STARTED unless given). A null navigator collects the state only.
 */

/** [subscribeNavigation] with the view model passed as the first argument. */
@Composable
fun <S : UiState, N : NavigationIntent> subscribeNavigation(
    viewModel: BaseViewModel<S, *, N>,
    navigator: NavigationHandler<N>? = null,
    minActiveState: Lifecycle.State = Lifecycle.State.STARTED
): State<S> = viewModel.subscribeNavigation(navigator, minActiveState)

/** [subscribeNavigation] under the name the browse, search and downloads screens use. */
@Composable
fun <S : UiState, N : NavigationIntent> BaseViewModel<S, *, N>.subscribeNavigationState(
    navigator: NavigationHandler<N>? = null,
    minActiveState: Lifecycle.State = Lifecycle.State.STARTED
): State<S> = subscribeNavigation(navigator, minActiveState)

/** [subscribeNavigation] under the name the template and profile screens use. */
@Composable
fun <S : UiState, N : NavigationIntent> BaseViewModel<S, *, N>.collectState(
    navigator: NavigationHandler<N>? = null,
    minActiveState: Lifecycle.State = Lifecycle.State.STARTED
): State<S> = subscribeNavigation(navigator, minActiveState)

/** [collectState] with the view model passed as the first argument. */
@JvmName("collectStateOf")
@Composable
fun <S : UiState, N : NavigationIntent> collectState(
    viewModel: BaseViewModel<S, *, N>,
    navigator: NavigationHandler<N>? = null,
    minActiveState: Lifecycle.State = Lifecycle.State.STARTED
): State<S> = viewModel.subscribeNavigation(navigator, minActiveState)

/** [subscribeNavigation] under the name the profile set-up and licences screens use. */
@Composable
fun <S : UiState, N : NavigationIntent> BaseViewModel<S, *, N>.collectUiState(
    navigator: NavigationHandler<N>? = null,
    minActiveState: Lifecycle.State = Lifecycle.State.STARTED
): State<S> = subscribeNavigation(navigator, minActiveState)

/** [collectUiState] with the view model passed as the first argument. */
@JvmName("collectUiStateOf")
@Composable
fun <S : UiState, N : NavigationIntent> collectUiState(
    viewModel: BaseViewModel<S, *, N>,
    navigator: NavigationHandler<N>? = null,
    minActiveState: Lifecycle.State = Lifecycle.State.STARTED
): State<S> = viewModel.subscribeNavigation(navigator, minActiveState)

/** [subscribeNavigation] under the name the sign-in, channels and immersive screens use. */
@Composable
fun <S : UiState, N : NavigationIntent> BaseViewModel<S, *, N>.collectViewState(
    navigator: NavigationHandler<N>? = null,
    minActiveState: Lifecycle.State = Lifecycle.State.STARTED
): State<S> = subscribeNavigation(navigator, minActiveState)

/** [collectViewState] with the view model passed as the first argument. */
@JvmName("collectViewStateOf")
@Composable
fun <S : UiState, N : NavigationIntent> collectViewState(
    viewModel: BaseViewModel<S, *, N>,
    navigator: NavigationHandler<N>? = null,
    minActiveState: Lifecycle.State = Lifecycle.State.STARTED
): State<S> = viewModel.subscribeNavigation(navigator, minActiveState)

/** [subscribeNavigation] under the name the user-identifier and secret screens use. */
@Composable
fun <S : UiState, N : NavigationIntent> BaseViewModel<S, *, N>.collectAsState(
    navigator: NavigationHandler<N>? = null,
    minActiveState: Lifecycle.State = Lifecycle.State.STARTED
): State<S> = subscribeNavigation(navigator, minActiveState)

/** [subscribeNavigation] under the name the details dialog uses. */
@Composable
fun <S : UiState, N : NavigationIntent> BaseViewModel<S, *, N>.rememberState(
    navigator: NavigationHandler<N>? = null,
    minActiveState: Lifecycle.State = Lifecycle.State.STARTED
): State<S> = subscribeNavigation(navigator, minActiveState)

/** [subscribeNavigation] under the name the web page screen uses. */
@Composable
fun <S : UiState, N : NavigationIntent> BaseViewModel<S, *, N>.observeState(
    navigator: NavigationHandler<N>? = null,
    minActiveState: Lifecycle.State = Lifecycle.State.STARTED
): State<S> = subscribeNavigation(navigator, minActiveState)

/** [subscribeNavigation] under the name the zip-code screen uses. */
@Composable
fun <S : UiState, N : NavigationIntent> BaseViewModel<S, *, N>.navigationHandledStates(
    navigator: NavigationHandler<N>? = null,
    minActiveState: Lifecycle.State = Lifecycle.State.STARTED
): State<S> = subscribeNavigation(navigator, minActiveState)

/**
 * The view-based form of [subscribeNavigation] under the name the browse containers use: both
 * collections live in the lifecycle owner's scope, [action] runs for each state.
 */
fun <S : UiState, N : NavigationIntent> BaseViewModel<S, *, N>.collectWithLifecycle(
    navigator: NavigationHandler<N>?,
    lifecycleOwner: LifecycleOwner,
    action: suspend (S) -> Unit
) = subscribeNavigation(navigator, lifecycleOwner, action)

/** [collectWithLifecycle] with the view model passed as the first argument. */
@JvmName("collectWithLifecycleOf")
fun <S : UiState, N : NavigationIntent> collectWithLifecycle(
    viewModel: BaseViewModel<S, *, N>,
    navigator: NavigationHandler<N>?,
    lifecycleOwner: LifecycleOwner,
    action: suspend (S) -> Unit
) = viewModel.subscribeNavigation(navigator, lifecycleOwner, action)

/** The subscription forms as members, for screens that call them through this holder. */
object ArchStateHelper {
    @Composable
    fun <S : UiState, N : NavigationIntent> collectAsState(
        viewModel: BaseViewModel<S, *, N>,
        navigator: NavigationHandler<N>? = null,
    ): State<S> = viewModel.subscribeNavigation(navigator)

    @Composable
    fun <S : UiState, N : NavigationIntent> collectState(
        viewModel: BaseViewModel<S, *, N>,
        navigator: NavigationHandler<N>? = null,
    ): State<S> = viewModel.subscribeNavigation(navigator)
}
