/*
 * Turns one timed-text event into an offset event. The event text is wrapped in braces and decoded
 * as JSON into a name and an integer offset. Only the name "sle-end" yields a
 * TimedTextOffsetEvent, which keeps the caller's start and end times; every other case returns
 * null.
 */
package com.sky.core.player.sdk.addon.ttml

import app.timedtext.events.TimedTextEventFactory
import app.timedtext.events.TimedTextOffsetEvent
import com.newrelic.agent.android.instrumentation.Instrumented
import kotlinx.serialization.SerializationException
import kotlinx.serialization.Serializable
import solvaria.JsonSettings

@Instrumented
class SleEndTTMLEventExtractor : TimedTextEventFactory<TimedTextOffsetEvent> {

    @Serializable
    data class SleEndData(val event: String, val offset: Int)

    override fun createEvent(
        startTime: String,
        endTime: String,
        event: String
    ): TimedTextOffsetEvent? {
        /**
         * For example, an event of "event":"sle-end","offset":30 is decoded from
         * {"event":"sle-end","offset":30} and gives an offset of 30.
         */
        try {
            // The event carries the JSON members without the enclosing braces.
            val sleEventData = JsonSettings.json
                .decodeFromString(SleEndData.serializer(), "{$event}")
            if (sleEventData.event == "sle-end") {
                return TimedTextOffsetEvent(
                    startTime = startTime,
                    endTime = endTime,
                    offset = sleEventData.offset
                )
            }
        } catch (e: SerializationException) {
            // Only SerializationException is caught here, so a malformed or incomplete event is
            // printed with its raw text and null is returned.
            println("SleEndTTMLEventExtractor: failed to parse event: $event; ${e.message}")
        }
        return null
    }

    companion object
}
