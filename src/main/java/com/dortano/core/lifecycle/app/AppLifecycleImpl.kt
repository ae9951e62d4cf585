/*
 * Turns process lifecycle callbacks into one shared event flow. A lifecycle observer pushes each
 * event into a callback channel, flowOn(main) runs that registration on the main dispatcher, and
 * shareIn starts collecting at once in an IO-backed scope, replaying the latest event to each new
 * collector.
 */
package com.dortano.core.lifecycle.app

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.core.coroutines.DispatcherProvider
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.shareIn

@Instrumented
class AppLifecycleImpl constructor(
    dispatcherProvider: DispatcherProvider,
    processLifecycle: ProcessLifecycle
) : AppLifecycleStateSource {

    /**
     * Nothing here cancels this scope, so with Eagerly the sharing and the observer stay alive as
     * long as this object.
     */
    private val scope = CoroutineScope(SupervisorJob() + dispatcherProvider.io())

    override val state: Flow<Lifecycle.Event> = callbackFlow {
        val listener = LifecycleEventObserver { _, event ->
            trySend(event)
        }
        processLifecycle.addObserver(listener)
        // Runs only when the sharing coroutine is cancelled, detaching the observer.
        awaitClose { processLifecycle.removeObserver(listener) }
    }.flowOn(dispatcherProvider.main()).shareIn(scope, SharingStarted.Eagerly, replay = 1)
}
