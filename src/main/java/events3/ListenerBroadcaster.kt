package events3

import events2.AppEvent
import events2.AppEventListener
import provider.Provider2

/**
 * Dispatches [AppEvent]s to every listener of the set given by [listeners].
 * The set is read from the provider anew on each [onEvent] call.
 */
class ListenerBroadcaster(
    private val listeners: Provider2<Set<AppEventListener>>,
) : AppEventListener {

    override fun onEvent(event: AppEvent) {
        // The set is fetched on every event, so listeners added later still receive events; an
        // empty set drops the event.
        listeners.get().forEach { it.onEvent(event) }
    }
}
