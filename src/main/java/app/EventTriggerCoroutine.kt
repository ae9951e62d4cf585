/*
 * Suspending extension that passes the event straight to the subscriber's trigger method.
 */
package app

import com.braze.events.IEventSubscriber

internal suspend fun <T> IEventSubscriber<T>.eventTriggerCoroutine(event: T) {
    this@eventTriggerCoroutine.trigger(event)
}
