/*
 * Logs each received AppEvent's string form at debug level under one tag.
 */
package events3

import events2.AppEvent
import events2.AppEventListener
import logging.Log2

class PerformanceLoggingListener : AppEventListener {

    override fun onEvent(event: AppEvent) {
        Log2.debug(tag = "PerformanceMonitor") { event.toString() }
    }
}
