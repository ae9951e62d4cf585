/*
 * Keeps one callback list per event class and hands each published event to the list stored under
 * that event's exact class. The first subscribe for a class creates its list and later calls
 * append to it, so a callback added twice runs twice for each event.
 */
package com.comcast.helio.subscription

abstract class AbstractEventSubscriptionManager : EventSubscriptionManager {
    private val subscriptionsByType: MutableMap<Class<out Event>, MutableList<(Event) -> Unit>> = mutableMapOf()

    protected val subscriptions: Map<Class<out Event>, List<(Event) -> Unit>>
        get() = subscriptionsByType

    override fun <T : Event> unsubscribe(eventType: Class<T>, subscription: (T) -> Unit) {
        subscriptionsByType[eventType]?.remove(subscription as (Event) -> Unit)
    }

    override fun <T : Event> subscribe(eventType: Class<T>, subscription: (T) -> Unit) {
        subscriptionsByType[eventType]?.also { functions ->
            functions.add(subscription as (Event) -> Unit)
        } ?: run {
            subscriptionsByType[eventType] = mutableListOf(subscription as (Event) -> Unit)
        }
    }

    // Only subscribers registered for the exact runtime class of the event are notified
    override fun publish(event: Event) {
        // Callbacks run over a copy of the list, so a callback can subscribe or unsubscribe while
        // an event is being dispatched without disturbing this loop.
        subscriptionsByType[event::class.java]?.also { functions ->
            functions.toList().forEach { it.invoke(event) }
        }
    }

    override fun release() {
        subscriptionsByType.clear()
    }
}
