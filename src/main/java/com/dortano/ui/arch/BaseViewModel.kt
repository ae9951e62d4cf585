package com.dortano.ui.arch

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.collect
import kotlin.coroutines.CoroutineContext

/**
 * Base class for view layers, AKA ViewModels, that work with the [StateHost]s in order
 * to allow for user state changes and a consistent user model.
 *
 * It is expected that each ViewModel will send commands, requests or events to the [StateHost]
 * that will result in a user state change.
 *
 * A state change will trigger and emit a new state to anyone who was subscribed.
 * Each child class is expected to have a signature BaseViewModel<ViewState, Event, NavigationIntent>
 */
abstract class BaseViewModel<S : UiState, E : UiEvent, N : NavigationIntent>(initialState: S) : ViewModel() {
    /**
     * the state host which will handle the UI state for this view model.
     * It is registered as a closeable of this view model.
     */
    internal val store: StateHost<S, E, N> = StateHost<S, E, N>(
        initialState = initialState,
        scope = viewModelScope,
        contextOverride = ViewModelConfig.defaultContext.get(),
        screenVisibilityTransformer = ViewModelConfig.navigation.get(),
        eventHandler = ::handleEvent
    ).also { addCloseable(it) }

    /**
     * The state, or changes to the state, that will be emitted to the frontend.
     */
    protected val states: Flow<S>
        get() = store.sharedState

    /** The [states] flow, for view models that read it as a call. */
    protected fun states(): Flow<S> = states

    /** suspendable function to fetch the current ViewState */
    suspend fun awaitState(): S = store.awaitState()

    /**
     * Helpful implementation for telling if we are loading/refreshing or in another state.
     */
    protected val isLoading
        get() = store.screenVisibility

    /**
     * Children are expected to override this method to react to the events sent to this class.
     * @param event the [UiEvent] that was sent to us.
     * @param currentState the [UiState] at the time this was sent to us.
     */
    protected open fun handleEvent(event: E, currentState: S) {
        // Unimplemented, children should override.
    }

    /**
     * Takes events to be dispatched to the StateHost.
     */
    fun sendEvent(event: E) = store.sendEvent(event)

    /**
     * Takes events to be dispatched to the StateHost; the name the screens pass as their event
     * callback.
     */
    fun emitEvent(event: E) = sendEvent(event)

    /**
     * Launches a new coroutine and begins collecting this flow in it. The flow will be cancelled
     * when the scope is cancelled.
     * @param context The Kotlin/Coroutine context to run the action on. Defaults to [ViewModelConfig.mainContext].
     * @param existingJobPolicy The policy on what to do when this launch method is called
     * """while""" I'm still running.
     */
    protected fun <T> Flow<T>.launch(
        context: CoroutineContext? = ViewModelConfig.mainContext.get(),
        jobPolicy: JobPolicy = JobPolicy.Default,
    ) = store.launch(context, jobPolicy) {
        // Collecting with no action runs the flow only for its side effects, such as onEach
        // operators upstream; the values themselves are dropped. The job lives and dies with the
        // store's launch and the given job policy.
        collect()
    }

    /**
     * [launch] of this flow under the name kotlinx gives it, in the view model's own scope instead
     * of a scope passed in.
     */
    protected fun <T> Flow<T>.launchIn(
        context: CoroutineContext? = ViewModelConfig.mainContext.get(),
        jobPolicy: JobPolicy = JobPolicy.Default,
    ) = launch(context, jobPolicy)

    /**
     * Launches a new coroutine and collects [flow] in it, on [on]; the same as [flow].launch.
     */
    protected fun <T> collectFlow(
        flow: Flow<T>,
        on: CoroutineContext? = ViewModelConfig.mainContext.get(),
        jobPolicy: JobPolicy = JobPolicy.Default,
    ) = flow.launch(on, jobPolicy)

    /**
     * Launches a new coroutine and executes the action on it. The action will be cancelled
     * when the scope is cancelled.
     * @param context The Kotlin/Coroutine context to run the action on. Defaults to [ViewModelConfig.mainContext].
     * @param existingJobPolicy The policy on what to do when this launch method is called
     * """while""" I'm still running.
     * @param block The action to be run on the current [CoroutineContext].
     */
    protected fun launch(
        context: CoroutineContext? = ViewModelConfig.mainContext.get(),
        jobPolicy: JobPolicy = JobPolicy.Default,
        block: suspend CoroutineScope.() -> Unit,
    ) = store.launch(context, jobPolicy, block)

    /**
     * Indicates to the UI layer that we have launched a coroutine, and we want to run it
     * "while we are visible". This flow is collected in that coroutine.
     * @param context The context the emissions collecting will be run on.
     * @param existingJobPolicy The policy on what to do when this launch method is called
     * while it is still running.
     */
    protected fun <T> Flow<T>.launchWhileVisible(
        context: CoroutineContext? = ViewModelConfig.mainContext.get(),
        jobPolicy: JobPolicy = JobPolicy.Default,
    ) = store.launchWhileSubscribed(context, jobPolicy) {
        // Same empty collect as in launch, but the store starts and stops it with subscription, so
        // any upstream onEach work pauses while the UI is not subscribed.
        collect()
    }

    /**
     * Indicates to the UI layer that we have launched a coroutine, and we want to run it
     * "while we are visible".
     * @param context The context the emissions collecting will be run on.
     * @param existingJobPolicy The policy on what to do when this launch method is called
     * while it is still running.
     * @param block the action to run on the given context.
     */
    protected fun launchWhileVisible(
        context: CoroutineContext? = ViewModelConfig.mainContext.get(),
        jobPolicy: JobPolicy = JobPolicy.Default,
        block: suspend CoroutineScope.() -> Unit,
    ) = store.launchWhileSubscribed(context, jobPolicy, block)

    /**
     * Navigation goes through the store rather than through state, so an intent is posted once
     * instead of being replayed as part of the next state.
     */
    protected fun navigate(navigationIntent: N) = store.postNavigation(navigationIntent)

    /**
     * Reduces the given state for the UI to consume
     * @param reducer reducer function to run against the [UiState]. Returns a new [UiState]
     */
    protected fun reduce(reducer: S.() -> S) = store.updateState(reducer)

    /**
     * Reduces the given state for the UI to consume; the name most view models call [reduce] by.
     * @param reducer reducer function to run against the [UiState]. Returns a new [UiState]
     */
    protected fun setState(reducer: S.() -> S) = reduce(reducer)

    /**
     * Assigns a listener lambda and executes it each time a new ViewState is emitted to it.
     * @param action the lambda to execute each time a new state is emitted.
     */
    fun subscribe(action: (S) -> Unit) = store.launch(null, JobPolicy.Default) { store.state.collect(action) }
}
