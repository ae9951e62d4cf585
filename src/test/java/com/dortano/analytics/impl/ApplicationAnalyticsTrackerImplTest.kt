/*
 * Checks that ApplicationAnalyticsTrackerImpl routes each event through a map from event class to
 * handler provider. A PlaybackStarted event goes to the handler registered for its parent class
 * PlaybackEvent. A SearchEvent has neither its class nor a supertype in the map, so it reaches no
 * handler.
 */
package com.dortano.analytics.impl

import com.dortano.analytics.api.AnalyticsEvent
import com.dortano.analytics.api.TypedEventHandler
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import provider.Provider2

/** An event goes to the tracker registered for its class or a supertype of it; others are only logged. */
class ApplicationAnalyticsTrackerImplTest {

    /**
     * Open so that PlaybackStarted can extend it, and only this parent class gets a map entry.
     */
    private open class PlaybackEvent : AnalyticsEvent
    private class PlaybackStarted : PlaybackEvent()
    private class SearchEvent : AnalyticsEvent

    @Test
    fun eventsReachTheTrackerOfTheirTypeOrSupertype() {
        val handled = mutableListOf<AnalyticsEvent>()
        val playbackTracker = object : TypedEventHandler<PlaybackEvent> {
            override suspend fun handle(event: PlaybackEvent) {
                handled += event
            }
        }
        val tracker = ApplicationAnalyticsTrackerImpl(
            mapOf(PlaybackEvent::class.java to object : Provider2<TypedEventHandler<*>> {
                override fun get(): TypedEventHandler<*> = playbackTracker
            }),
        )
        val started = PlaybackStarted()

        runBlocking {
            tracker.handle(started)
            tracker.handle(SearchEvent())
        }

        // Only the started event, as the same instance, reached the handler, and SearchEvent added
        // nothing.
        assertEquals(listOf<AnalyticsEvent>(started), handled)
    }
}
