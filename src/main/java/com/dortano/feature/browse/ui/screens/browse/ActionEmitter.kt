package com.dortano.feature.browse.ui.screens.browse

import com.newrelic.agent.android.instrumentation.Instrumented
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.receiveAsFlow

/**
 * Responsible for emitting an event flow which can then be used by other classes.
 */
@Instrumented
class ActionEmitter {
    /**
     * Conflated: only the latest pending event is kept, so rapid emissions collapse into one.
     */
    private val eventChannel = Channel<Unit>(Channel.CONFLATED)
    /**
     * Each access wraps the same channel, so collectors share the events and each one is delivered
     * once.
     */
    val events: Flow<Unit> get() = eventChannel.receiveAsFlow()
}
