package com.comcast.helio.subscription

/**
 * Manages listeners for events and provides the method for publishing events in a somwhat flexible way to the
 * subscribers of such events
 *
 */
interface EventSubscriptionManager {
    /**
     * Subscribes a listener for events of type T
     */
    fun <T : Event> subscribe(eventType: Class<T>, subscription: (T) -> Unit)

    /**
     * Subscribes a listener for one event of type T
     */
    fun <T : Event> unsubscribe(eventType: Class<T>, subscription: (T) -> Unit)

    fun <T : Event> subscribeOnce(eventType: Class<T>, subscription: (T) -> Unit)

    /**
     * Publishes an event to the subscribers of its type
     */
    fun publish(event: Event)

    /**
     * Release resources held when done with this class
     *
     */
    fun release()
}
