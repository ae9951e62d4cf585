/*
 * Logs each received hub event's string form at error level under the EventHub tag.
 */
package com.galratec.integration.eventhub

import com.galratec.eventhub.EventHub
import com.galratec.eventhub.OnEvent
import logging.Log2 as Log

class LoggingEventHubListener() : EventHub.EventListener {
    override suspend fun OnEvent.onEvent() {
        Log.error(tag = "EventHub") {
            this.toString()
        }
    }
}
