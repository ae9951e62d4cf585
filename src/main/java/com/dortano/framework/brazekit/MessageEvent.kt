/*
 * Events handled by BrazeMessageTracker: log a named custom event, or request display.
 */
package com.dortano.framework.brazekit

internal sealed interface MessageEvent {
    data class LogCustomEvent(
        val name: String,
    ) : MessageEvent

    data object RequestDisplayInAppMessage : MessageEvent
}
