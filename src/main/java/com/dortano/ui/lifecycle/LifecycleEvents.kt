package com.dortano.ui.lifecycle

import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.compose.LocalLifecycleOwner
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch

/**
 * Allows the capture lifecycle changes, so each time there is an interaction
 * with the component, its lifecycle value is emitted. Internally it uses the
 * reactive [Flow] API, meaning its emitted events can be collected, merged and
 * even operated to filter the ones we want to capture of our component lifecycle.
 *
 * @param lifecycleOwner instance whose lifecycle events are captured. It defaults
 * to our global [LocalLifecycleOwner].
 *
 * @return the flow of lifecycle changes we are interested to listen to.
 */
@Composable
public fun rememberLifecycleEvents(
    lifecycleOwner: LifecycleOwner = LocalLifecycleOwner.current
): Flow<Lifecycle.Event> {
    val scope = rememberCoroutineScope()
    // Replay of one lets a collector that subscribes late still receive the most recent event. A
    // new flow is made whenever the owner changes, so events from different owners never mix.
    val flow = remember(lifecycleOwner) { MutableSharedFlow<Lifecycle.Event>(replay = 1) }
    DisposableEffect(lifecycleOwner) {
        // The observer callback cannot suspend, so each emit is launched in the composition scope.
        // Those coroutines are cancelled when the composable leaves the composition.
        val observer = LifecycleEventObserver { _, event ->
            scope.launch { flow.emit(event) }
        }
        lifecycleOwner.lifecycle.addObserver(observer)
        onDispose {
            lifecycleOwner.lifecycle.removeObserver(observer)
        }
    }
    // The same flow instance is returned on every recomposition for a given owner.
    return flow
}
