/*
 * Serialises state updates and side effects: both are queued without suspending and drained one at
 * a time by a single coroutine launched in init, so no two reducers or actions ever run at once
 * and each action sees the state left by everything handled before it.
 */
package com.dortano.ui.arch

import java.util.concurrent.Executors
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.selects.select

public class StateStore<S : UiState>(
    initialState: S,
    scope: CoroutineScope,
    private val contextOverride: CoroutineContext,
) {

    private val reducerQueue = Channel<(S) -> S>(capacity = Channel.UNLIMITED)
    private val actionQueue = Channel<(S) -> Unit>(capacity = Channel.UNLIMITED)

    private val mutableStateFlow = MutableStateFlow(initialState)
    public val state: StateFlow<S> = mutableStateFlow

    private val mutableCopyFlow = MutableStateFlow(initialState)
    public val copyStateFlow: StateFlow<S> = mutableCopyFlow

    public val subscriptionCount: Flow<Int> = mutableStateFlow.subscriptionCount

    init {
        setupTriggerFlushQueues(scope)
    }

    public fun enqueueSideEffect(block: (S) -> Unit) {
        actionQueue.trySend(block)
    }

    public fun enqueueReducer(stateReducer: (S) -> S) {
        reducerQueue.trySend(stateReducer)
    }

    private suspend fun flushQueuesOnce() {
        // select favours its first clause, so when both queues hold items the reducer is taken
        // before the action.
        select {
            // A reducer returning a state equal to the current one, such as it.copy() on a data
            // class, publishes nothing to either flow.
            reducerQueue.onReceive { stateReducer ->
                mutableStateFlow.value
                    .let { value ->
                        stateReducer(value)
                            .takeIf { it != value }
                    }
                    ?.let { newValue ->
                        mutableCopyFlow.value = newValue
                        // The copy flow is set first, so collectors of state find copyStateFlow
                        // already holding the new value.
                        mutableStateFlow.value = newValue
                    }
            }
            actionQueue.onReceive { action ->
                action(
                    mutableStateFlow.value,
                )
            }
        }
    }

    private fun setupTriggerFlushQueues(scope: CoroutineScope) {
        // contextOverride is added after FlushDispatcher, so a dispatcher inside it takes the
        // place of the shared pool.
        scope.launch(context = FlushDispatcher + contextOverride) {
            while (isActive) {
                flushQueuesOnce()
            }
        }
    }

    public companion object {
        private val FlushDispatcher: CoroutineDispatcher =
            Executors.newCachedThreadPool()
                .asCoroutineDispatcher()
    }
}
