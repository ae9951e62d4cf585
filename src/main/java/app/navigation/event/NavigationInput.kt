package app.navigation.event

/**
 * Base class for any component that can receive navigation input (e.g. keys, gestures, HW inputs).
 *
 * Subclasses call the navigation update APIs (start, progress, complete, cancel)
 * and react to history/handler state changes.
 */
public abstract class NavigationInput {
    /**
     * Must be non-null before start, progress, complete or cancel, which otherwise throw
     * IllegalStateException.
     */
    public var dispatcher: NavigationEventDispatcher? = null

    /**
     * True between a dispatched started event and the matching completed or cancelled.
     */
    private var active: Boolean = false

    protected open fun onAttach(dispatcher: NavigationEventDispatcher) {}

    /**
     * Called when the set of **enabled** handlers changes.
     *
     * Override to enable/disable this input depending on whether there are active handlers.
     */
    protected open fun onHandlersChanged(hasEnabledHandlers: Boolean) {}

    /**
     * Called when the history state changes.
     */
    protected open fun onHistoryUpdated(
        history: NavigationEventHistory
    ) {}

    /**
     * Begins a navigation update for this input.
     *
     * Must be called before [progress].
     */
    protected fun start(event: NavigationEvent) {
        val activeDispatcher = checkNotNull(dispatcher) {
            "This input is not added to any dispatcher."
        }
        // Repeated starts while active are ignored, so only the first event reaches the
        // dispatcher.
        if (!active) {
            // This base class always reports inputId -1.
            activeDispatcher.dispatchOnStarted(this, inputId = -1, event = event)
            active = true
        }
    }

    /**
     * Dispatches a progress update for this input.
     */
    protected fun progress(event: NavigationEvent) {
        val activeDispatcher = checkNotNull(dispatcher) {
            "This input is not added to any dispatcher."
        }
        // Progress before start, or after completion, is dropped silently.
        if (active) {
            activeDispatcher.dispatchOnProgressed(
                this,
                inputId = -1,
                event = event
            )
        }
    }

    /**
     * Ends the navigation update successfully.
     */
    protected fun complete() {
        val activeDispatcher = checkNotNull(dispatcher) {
            "This input is not added to any dispatcher."
        }

        if (!active) {
            // Ensure a "started" is always emitted before "completed".
            activeDispatcher.dispatchOnStarted(this, inputId = -1, null)
        }
        activeDispatcher.dispatchOnCompleted(this, inputId = -1)
        // Reset after dispatching, so the next start opens a new sequence.
        active = false
    }

    /**
     * Ends the navigation update as cancelled.
     */
    protected fun cancel() {
        val activeDispatcher = checkNotNull(dispatcher) {
            "This input is not added to any dispatcher."
        }
        // As in complete(), a started event with a null event precedes the cancel when none is
        // active.
        if (!active) {
            activeDispatcher.dispatchOnStarted(this, inputId = -1, null)
        }
        activeDispatcher.dispatchOnCancelled(this, inputId = -1)
        active = false
    }

    /**
     * Entry point that forwards the given [dispatcher] to [onAttach].
     */
    public fun attach(dispatcher: NavigationEventDispatcher) {
        // Only forwards; the dispatcher property is left unchanged and must be set separately.
        onAttach(dispatcher)
    }

    /**
     * Entry point that forwards hasEnabledHandlers changes to [onHandlersChanged].
     */
    internal fun updateHandlers(hasEnabledHandlers: Boolean) {
        onHandlersChanged(hasEnabledHandlers)
    }

    /**
     * Entry point that forwards [NavigationEventHistory] changes to [onHistoryUpdated].
     */
    internal fun updateHistory(history: NavigationEventHistory) {
        onHistoryUpdated(history)
    }
}
