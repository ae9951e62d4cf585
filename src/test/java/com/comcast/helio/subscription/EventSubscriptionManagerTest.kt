/*
 * Builds an event hub from the abstract subscription manager and subscribes one listener for
 * buffering events and one for error events. It then publishes a buffering event, a warning and a
 * second buffering event, and checks that only the first buffering event reached a listener.
 */
package com.comcast.helio.subscription

import android.app.Application
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * The player's event hub hands each event to the subscribers of its exact type (not of a parent
 * type) until they leave.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class EventSubscriptionManagerTest {

    /**
     * The abstract manager leaves subscribeOnce open, and here it only delegates to subscribe, so
     * a once-subscription would act as a lasting one. This test does not use it.
     */
    private val hub = object : AbstractEventSubscriptionManager() {
        override fun <T : Event> subscribeOnce(eventType: Class<T>, subscription: (T) -> Unit) =
            subscribe(eventType, subscription)
    }

    @Test
    fun publishReachesExactTypeSubscribersUntilUnsubscribed() {
        val seen = mutableListOf<String>()
        val onBuffering: (BufferingEvent) -> Unit = { seen += it.describe() }
        val onError: (ErrorEvent) -> Unit = { seen += "error" }
        hub.subscribe(BufferingEvent::class.java, onBuffering)
        hub.subscribe(ErrorEvent::class.java, onError)

        hub.publish(BufferingEvent(isBuffering = true, playWhenReady = true, playbackState = 2, eventTime = null))
        // A warning matches neither subscribed class, so onError is not called and no "error"
        // entry is added.
        hub.publish(WarningEvent(eventTime = null, exception = IllegalStateException("codec")))
        // Passes the very lambda that was subscribed, which is why the handler is kept in a val.
        hub.unsubscribe(BufferingEvent::class.java, onBuffering)
        hub.publish(BufferingEvent(isBuffering = false, playWhenReady = true, playbackState = 3, eventTime = null))

        // The one entry comes from describe() on the first buffering event. The second one,
        // published after unsubscribing, adds nothing.
        assertEquals(listOf("-> BufferingEvent"), seen)
    }
}
