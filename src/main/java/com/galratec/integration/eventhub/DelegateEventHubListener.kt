/*
 * Passes each hub event to every listener in the injected set, fetching the set from the provider
 * again on each event.
 */
package com.galratec.integration.eventhub

import com.galratec.eventhub.EventHub
import com.galratec.eventhub.OnEvent
import javax.inject.Provider

class DelegateEventHubListener(
    private val listeners: Provider<Set<@JvmSuppressWildcards EventHub.EventListener>>
) : EventHub.EventListener {
    override suspend fun OnEvent.onEvent() {
        listeners.get().forEach {
            with(it) {
                onEvent()
            }
        }
    }
}
