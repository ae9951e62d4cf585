package com.dortano.ui.arch

import java.io.Closeable
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.shareIn
import kotlinx.coroutines.launch

/**
 * A robust state container for Compose-based UI components that manages state, events, side effects,
 * and navigation in a structured way.
 *
 * StateHost implements a unidirectional data flow pattern where:
 * - UI events are processed through [sendEvent] and transformed into state changes
 * - State changes are observable via [sharedState]
 * - Side effects (navigation) are managed through [Channel]
 * - Job management is handled through [jobManager] with subscription awareness
 *
 * @param initialState The initial state of the component
 * @param scope The [CoroutineScope] in which side effects will be processed
 * @param contextOverride The default [CoroutineContext] in which to launch internal functional coroutines
 * @param screenVisibilityTransformer A [ScreenVisibilityTransformer] to manage the screen visibility through given context
 * @param eventHandler A function that processes UI events and updates the state accordingly
 *
 * @see JobManager for coroutine lifecycle management
 * @see StateStore for the underlying state management implementation
 */
internal class StateHost<S : UiState, E : UiEvent, out N : NavigationIntent>(
    initialState: S,
    private val scope: CoroutineScope,
    contextOverride: CoroutineContext,
    screenVisibilityTransformer: ScreenVisibilityTransformer,
    private val eventHandler: (E, S) -> Unit,
) : Closeable {
    /**
     * SupervisorJob keeps one failed child from cancelling the store's other coroutines;
     * Main.immediate runs updates right away when already on the main thread.
     */
    private val stateScope = CoroutineScope(SupervisorJob() + Dispatchers.Main.immediate)

    private val store: StateStore<S> = StateStore(
        initialState,
        stateScope,
        contextOverride,
    )

    /**
     * A hot flow that emits the current screen's visibility state. The flow is shared and maintains
     * the last emitted value for new subscribers.
     */
    val screenVisibility: Flow<Boolean> =
        screenVisibilityTransformer
            .transformVisibility(store.subscriptionCount)
            .distinctUntilChanged()
            .shareIn(scope, SharingStarted.Eagerly, replay = 1)

    /**
     * Shared state flow that emits the current state. The flow is shared and maintains the last
     * emitted value for new subscribers.
     */
    val state: StateFlow<S>
        get() = store.state

    /**
     * State flow whose collection starts only after the store has handed out its current state.
     */
    val sharedState: Flow<S>
        get() = store.copyStateFlow
            .onStart {
                // Collection begins only after the store has given out a state, so subscribers
                // never see an earlier value.
                awaitState()
            }

    /**
     * UNLIMITED means send never suspends, so navigations queue up while nobody collects instead
     * of being dropped.
     */
    private val _sideEffects = Channel<N>(Channel.UNLIMITED)
    /**
     * receiveAsFlow hands each navigation to a single collector, never to more than one.
     */
    val sideEffects: Flow<N> = _sideEffects.receiveAsFlow()

    /**
     * Must be created after screenVisibility, because property initialisers run in order and an
     * earlier one would see null.
     */
    private val jobManager = JobManager(screenVisibility)

    /**
     * Turns the callback-based withState into a suspending read.
     */
    suspend fun awaitState(): S {
        val completionSignal = CompletableDeferred<S>()

        withState(completionSignal::complete)

        return completionSignal.await()
    }

    override fun close() {
        // Only the store's own scope is cancelled; jobs started in the caller's scope keep
        // running.
        stateScope.cancel()
        jobManager.close()
    }

    /**
     * Sends an event to be processed by the state machine.
     *
     * @param event The event to process
     */
    fun sendEvent(event: E) {
        // The handler gets the state as the store hands it out, not a value read earlier by the
        // caller.
        withState { state ->
            eventHandler(event, state)
        }
    }

    /**
     * Posts a navigation side effect to be consumed by the UI layer.
     *
     * @param navigation The desired side effect to perform
     */
    fun postNavigation(navigation: @UnsafeVariance N) {
        // Sent from scope, so nothing is queued once that scope has been cancelled.
        scope.launch {
            _sideEffects.send(navigation)
        }
    }

    /**
     * Launches a new coroutine in [scope] that runs once, regardless of the screen's subscription state.
     *
     * @param context Additional [CoroutineContext] for the coroutine
     * @param block The suspending block of code to execute
     * @return The launched coroutine's Job
     */
    fun launch(
        context: CoroutineContext? = null,
        existingJobPolicy: JobPolicy,
        block: suspend CoroutineScope.() -> Unit,
    ): Job = launchJob(
        context = context,
        existingJobPolicy = existingJobPolicy,
        subscriptionPolicy = com.dortano.ui.arch.SharingStarted.Scoped,
        block = block,
    )

    /**
     * Launches a new coroutine in [scope] that only runs while the screen is subscribed.
     */
    fun launchWhileSubscribed(
        context: CoroutineContext? = null,
        existingJobPolicy: JobPolicy,
        block: suspend CoroutineScope.() -> Unit,
    ): Job = launchJob(
        context = context,
        existingJobPolicy = existingJobPolicy,
        subscriptionPolicy = com.dortano.ui.arch.SharingStarted.WhileSubscribed,
        block = block,
    )

    /**
     * Every launch runs in the caller's scope, not stateScope, so close does not cancel it.
     */
    private fun launchJob(
        context: CoroutineContext? = null,
        existingJobPolicy: JobPolicy,
        subscriptionPolicy: com.dortano.ui.arch.SharingStarted,
        block: suspend CoroutineScope.() -> Unit,
    ): Job = jobManager.launch(
        coroutineScope = scope,
        context = context,
        existingJobPolicy = existingJobPolicy,
        subscriptionPolicy = subscriptionPolicy,
        block = block,
    )

    /**
     * Reduces the current state with the provided [reducer].
     */
    fun updateState(reducer: (S) -> S) {
        // The reducer is passed on unchanged; ordering and threading are up to the store.
        store.enqueueReducer(reducer)
    }

    /**
     * Runs [action] with the current state.
     */
    fun withState(action: (S) -> Unit) {
        store.enqueueSideEffect(action)
    }
}
