/*
 * Sets up the EventHub at app start on the given scope with the main dispatcher, then installs the
 * delegate that forwards events to the injected listeners.
 */
package com.galratec.integration.eventhub

import app.startup.Initializer
import com.galratec.eventhub.EventHub
import com.dortano.core.coroutines.DispatcherProvider
import kotlinx.coroutines.CoroutineScope

class EventHubAppInitializer(
    private val scope: CoroutineScope,
    private val dispatcherProvider: DispatcherProvider,
    private val delegate: DelegateEventHubListener,
) : Initializer {
    override fun initialize() {
        // The main dispatcher replaces any dispatcher already in the scope's context.
        val scopeContext = scope.coroutineContext + dispatcherProvider.main()

        EventHub.initialize(
            scope = CoroutineScope(scopeContext),
            timeProvider = SystemTimeSource()
        )
        EventHub.install(delegate)
    }
}
