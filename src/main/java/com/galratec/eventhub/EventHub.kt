package com.galratec.eventhub

import java.io.Closeable
import java.time.Instant
import kotlin.time.Duration
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import metrics.appstart.Trigger

/**
 * A central hub for publishing events and subscribing to them.
 */
interface EventHub {

    interface EventListener {
        /**
         * Handles an event.
         */
        suspend fun OnEvent.onEvent()
    }

    interface TimeProvider {
        /**
         * Returns the current time as a [Duration].
         *
         * @return The current time as a [Duration].
         */
        fun uptimeMillis(): Duration

        /**
         * Returns the current time as an [Instant].
         *
         * @return The current time as an [Instant].
         */
        fun now(): Instant
    }

    /**
     * The default instance of the [EventHub].
     */
    companion object DefaultEventHub : EventHub {

        /**
         * All calls go to the shared defaultEventHub, so every caller of the companion sees the
         * same events.
         */
        private val impl = defaultEventHub

        /**
         * Must be called exactly once, before install; a second call throws.
         */
        fun initialize(scope: CoroutineScope, timeProvider: TimeProvider) {
            impl.initialize(scope, timeProvider)
        }

        /**
         * Only events published after a collector subscribes reach it, because nothing is
         * replayed.
         */
        override fun events(): Flow<OnEvent> {
            return impl.events()
        }

        override fun publish(event: Trigger) {
            impl.publish(event)
        }

        /**
         * Lets a caller record an event with a time it captured earlier instead of the current
         * time.
         */
        override fun publishAt(event: Trigger, timestamp: Instant, uptime: Duration) {
            impl.publishAt(event, timestamp, uptime)
        }

        /**
         * Closing the returned handle cancels that listener's collection.
         */
        fun install(listener: EventListener): Closeable {
            return impl.install(listener)
        }
    }

    /**
     * Hot stream of published events.
     */
    fun events(): Flow<OnEvent>

    /**
     * Publishes an event to all the subscribed listeners.
     *
     * @param event The event to publish.
     */
    fun publish(event: Trigger)

    /**
     *  Publishes an event to all the subscribed listeners.
     *
     *  @param event The event to publish.
     *  @param timestamp The timestamp of the event.
     *  @param uptime The uptime of the device.
     */
    fun publishAt(event: Trigger, timestamp: Instant, uptime: Duration)
}
