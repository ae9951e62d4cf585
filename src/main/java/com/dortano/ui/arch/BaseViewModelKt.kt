/*
 * Extension functions on BaseViewModel tie its store to an Android lifecycle. Values from
 * store.sideEffects go to a NavigationHandler, and store.state is observed only while the
 * lifecycle is at or above a minimum state. The two composable overloads return state as a Compose
 * State, and the shorter one passes STARTED to the longer. The third overload takes a
 * LifecycleOwner and runs a suspend action per state value. A null navigator skips side-effect
 * collection, but state is still observed.
 */
package com.dortano.ui.arch

import android.annotation.SuppressLint
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch

/** If [navigator] is null, navigation intents are not collected. **/
@Composable
fun <S : UiState, N : NavigationIntent> BaseViewModel<S, *, N>.subscribeNavigation(
    navigator: NavigationHandler<N>? = null
): State<S> = subscribeNavigation(navigator, Lifecycle.State.STARTED)

@sn0.e_2
@SuppressLint("FlowOperatorInvokedInComposition")
@Composable
fun <S : UiState, N : NavigationIntent> BaseViewModel<S, *, N>.subscribeNavigation(
    navigator: NavigationHandler<N>? = null,
    minActiveState: Lifecycle.State = Lifecycle.State.STARTED
): State<S> {
    val navigation = store.sideEffects
    // Read during composition, so this is the owner supplied by the surrounding composition.
    val lifecycleOwner = LocalLifecycleOwner.current

    if (navigator != null) {
        // Keyed on the flow and owner, so the effect restarts if either changes. repeatOnLifecycle
        // cancels collection when the lifecycle drops below minActiveState and restarts it when
        // the lifecycle rises again.
        LaunchedEffect(navigation, lifecycleOwner) {
            lifecycleOwner.lifecycle.repeatOnLifecycle(minActiveState) {
                navigation.collect {
                    navigator.handleNavigation(it)
                }
            }
        }
    }

    // Collection pauses below minActiveState, and the returned State keeps its last value
    // meanwhile.
    return store
        .state
        .collectAsStateWithLifecycle(minActiveState = minActiveState)
}

/**
 * Both collections launch in lifecycleScope, so they end when that scope is cancelled. Each call
 * starts new collectors.
 */
@sn0.e_2
fun <S : UiState, N : NavigationIntent> BaseViewModel<S, *, N>.subscribeNavigation(
    navigator: NavigationHandler<N>?,
    lifecycleOwner: LifecycleOwner,
    action: suspend (S) -> Unit
) {
    val navigation = store.sideEffects
    // Fixed here, unlike the composable overload, which takes it as a parameter.
    val minActiveState = Lifecycle.State.STARTED
    if (navigator != null) {
        lifecycleOwner.lifecycleScope.launch {
            lifecycleOwner.lifecycle.repeatOnLifecycle(minActiveState) {
                navigation.collect {
                    navigator.handleNavigation(it)
                }
            }
        }
    }
    // flowWithLifecycle stops upstream collection below STARTED and resumes it later, so action
    // runs only while started. The Job from launchIn is not kept.
    store.state
        .flowWithLifecycle(
            lifecycleOwner.lifecycle,
            minActiveState
        ).onEach { action(it) }
        .launchIn(lifecycleOwner.lifecycleScope)
}
