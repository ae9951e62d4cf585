package com.sky.core.player.sdk.addon.eventBoundary

import app.player3.EventData

/**
 * Follows a linear stream's timed metadata for programme (event) boundaries and reports each new
 * event to its listener once the event is due.
 */
interface EventBoundaryDetector {

    /**
     * Receives the events the detector finds, and a call when a repeat of the current event is due.
     */
    interface AdBreakListener {
        fun onEventDataReceived(eventData: EventData, containsMandatoryPinEvents: Boolean)

        fun onRepeatDue()
    }

    fun pause()

    fun resume()

    fun stop()

    fun onTimeUpdate(currentTimeInMilliseconds: Long)

    fun onTimedMetaData(timedTextMetaData: String, shouldHandlePlainTags: Boolean)

    fun setCallback(callback: AdBreakListener?, containsMandatoryPinEvents: Boolean)
}
