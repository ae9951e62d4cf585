package com.dortano.ui.lifecycle

import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.rememberUpdatedState
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.compose.LocalLifecycleOwner

/**
 * Registers the callbacks configured in [block] as an observer of the lifecycle of
 * [lifecycleOwner] while this composable is in the composition. The observer is
 * removed when leaving the composition or when [lifecycleOwner] changes.
 *
 * @param lifecycleOwner owner whose lifecycle events are observed.
 * @param block configures an instance of [LifecycleCallbacks].
 * The latest block is invoked each time the observer is registered.
 */
@Composable
public fun LifecycleEffect(
    lifecycleOwner: LifecycleOwner = LocalLifecycleOwner.current,
    block: LifecycleCallbacks.() -> Unit
) {
    // Wrapping the block keeps a new lambda on recomposition from restarting the effect; the
    // latest block is read only when the effect starts.
    val currentBlock = rememberUpdatedState(block)
    DisposableEffect(lifecycleOwner) {
        // A fresh registry per effect run, so callbacks from a previous owner never fire for the
        // new one.
        val callbacks = LifecycleCallbackRegistry()
        currentBlock.value.invoke(callbacks)
        // Adding the observer replays the events up to the owner's current state, so a set resume
        // callback runs at once if the owner is already resumed.
        lifecycleOwner.lifecycle.addObserver(callbacks.observer)
        onDispose {
            // Removes the same observer instance that was added; a different instance would leave
            // the old one attached.
            lifecycleOwner.lifecycle.removeObserver(callbacks.observer)
        }
    }
}
