/*
 * Calls a callback on each resume of a screen lifecycle, except the first resume after
 * appLifecycle reports ON_PAUSE. observe stores the callback, then starts collecting app state and
 * attaches the observer inside a callbackFlow. That flow runs in the lifecycle's coroutine scope,
 * so the observer is removed when the scope is cancelled. detach removes it sooner.
 */
package com.dortano.ui.core

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.coroutineScope
import com.dortano.core.lifecycle.app.AppLifecycleStateSource
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

class OnScreenLoadedHandler(
    private val appLifecycle: AppLifecycleStateSource
) {

    private val lifecycleObserver = LifecycleEventObserver { _, event ->
        onResumeEvent(event)
    }
    private var onScreenLoaded: (() -> Unit)? = null
    /**
     * Set by an app-level ON_PAUSE and cleared by the next resume, which it swallows. For example,
     * after a pause the first resume is skipped and the following resume fires.
     */
    private var skipNextResume = false

    private var resumeSuppressed = false

    private fun onResumeEvent(event: Lifecycle.Event) {
        if (event == Lifecycle.Event.ON_RESUME) {
            if (!skipNextResume && !resumeSuppressed) {
                onScreenLoaded?.invoke()
            } else {
                skipNextResume = false
                resumeSuppressed = false
            }
        }
    }

    /**
     * This method will call [onScreenLoaded] at every [Lifecycle.Event.ON_RESUME] event of [lifecycle],
     * skipping the resume that follows the app being paused.
     */
    fun observe(
        lifecycle: Lifecycle,
        onScreenLoaded: (() -> Unit)?
    ) {
        this.onScreenLoaded = onScreenLoaded

        callbackFlow<Unit> {
            appLifecycle.state
                .onEach {
                    if (it == Lifecycle.Event.ON_PAUSE)
                        skipNextResume = true
                }
                .launchIn(this)

            lifecycle.addObserver(lifecycleObserver)
            // Keeps the flow active until the lifecycle scope is cancelled, then unregisters the
            // observer.
            awaitClose {
                lifecycle.removeObserver(lifecycleObserver)
            }
        }.launchIn(lifecycle.coroutineScope)
    }

    /**
     * Removes the on resume observer from [lifecycle].
     */
    fun detach(lifecycle: Lifecycle) {
        lifecycle.removeObserver(lifecycleObserver)
    }
}
