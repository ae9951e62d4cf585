package events2

import java.io.Closeable
import java.util.concurrent.CopyOnWriteArrayList

/**
 * A listener interface for receiving application events.
 */
interface AppEventListener {
    /**
     * Called when an application event occurs.
     *
     * @param event The [events2.AppEvent] instance representing the event.
     */
    fun onEvent(event: AppEvent)

    /**
     * A simple event bus for dispatching application events to registered listeners.
     */
    companion object AppEventBus {
        // Copy-on-write lets dispatch iterate while listeners are added or removed from other
        // threads or from inside onEvent.
        private val listeners = CopyOnWriteArrayList<AppEventListener>()

        /**
         * Adds a new listener to the event bus.
         *
         * @param listener The listener to add.
         * @return A [Closeable] that removes the listener again when closed.
         */
        fun addListener(listener: AppEventListener): Closeable {
            // Adding the same listener twice makes it receive each event twice; closing the handle
            // removes one copy only.
            listeners.add(listener)
            return Closeable { removeListener(listener) }
        }

        /**
         * Removes a listener from the event bus.
         *
         * @param listener The listener to remove.
         */
        private fun removeListener(listener: AppEventListener) {
            listeners.remove(listener)
        }

        /**
         * Dispatches an event to all registered listeners (see [AppEventListener.onEvent]).
         *
         * @param event The [events2.AppEvent] to dispatch.
         */
        fun dispatch(event: AppEvent) {
            // Iterates a snapshot, so listeners added during dispatch miss this event; an
            // exception from one listener stops delivery to the rest.
            listeners.forEach { listener ->
                listener.onEvent(event)
            }
        }
    }
}
