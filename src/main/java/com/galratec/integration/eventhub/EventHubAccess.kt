/*
 * Gives static access to the EventHub's default instance through its companion.
 */
package com.galratec.integration.eventhub

import com.galratec.eventhub.EventHub

abstract class EventHubAccess {
    companion object {
        fun getEventHub(): EventHub {
            return EventHub.DefaultEventHub
        }
    }
}
