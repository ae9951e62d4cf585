/*
 * Implements the event hub on a shared flow. publish and publishAt wrap a Trigger with a timestamp
 * and uptime in an OnEvent and emit it without suspending. install starts one collecting coroutine
 * per listener. initialize must be called once, before any install, to supply the scope and time
 * source. Publishing works before that with the default time provider, but nothing is replayed, so
 * events emitted while no listener collects are lost.
 */
package com.galratec.eventhub

import java.io.Closeable
import java.time.Instant
import kotlin.time.Duration
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.launch
import metrics.appstart.Trigger

class EventHubImpl : EventHub {
    /**
     * Volatile so that a thread calling install sees a flag set on another thread.
     */
    @Volatile
    private var initialized = false
    private lateinit var scope: CoroutineScope
    private var timeProvider = defaultTimeProvider

    /**
     * With DROP_OLDEST, tryEmit always succeeds without suspending, so a slow listener falls
     * behind instead of blocking publishers.
     */
    private val eventChannel =
        MutableSharedFlow<OnEvent>(
            replay = 0,
            extraBufferCapacity = Integer.MAX_VALUE,
            onBufferOverflow = BufferOverflow.DROP_OLDEST,
        )

    private val events: Flow<OnEvent> = eventChannel.asSharedFlow()

    override fun events(): Flow<OnEvent> {
        return events
    }

    override fun publish(event: Trigger) {
        // Times are taken when publish is called, not when a listener receives the event.
        post(event, timeProvider.now(), timeProvider.uptimeMillis())
    }

    override fun publishAt(event: Trigger, timestamp: Instant, uptime: Duration) {
        post(event, timestamp, uptime)
    }

    fun initialize(scope: CoroutineScope, timeProvider: EventHub.TimeProvider) {
        if (initialized) {
            error("EventHub is already initialized")
        }

        // The volatile flag is written last, so a thread that reads it as true also sees scope and
        // timeProvider.
        this.timeProvider = timeProvider
        this.scope = scope
        initialized = true
    }

    fun install(listener: EventHub.EventListener): Closeable {
        if (!initialized) {
            error("EventHub must be initialized before installing listeners")
        }

        // Each listener has its own collector, so closing the returned Closeable cancels only that
        // listener's job.
        return scope
            .launch {
                eventChannel.collect { with(listener) { it.onEvent() } }
            }.let { job ->
                Closeable { job.cancel() }
            }
    }

    private fun post(
        event: Trigger,
        timestamp: Instant,
        uptime: Duration,
    ) {
        val onEvent = OnEvent(event, timestamp, uptime)
        eventChannel.tryEmit(onEvent)
    }
}
