/*
 * Pulls event boundary data out of TTML timed-text metadata. It delegates to a TTML parser, then
 * passes each timed-text event's text and times to an EventBoundaryParser. Both collaborators can
 * be injected, and defaults are built when none are given. canParse and parseTime pass straight
 * through to the TTML parser.
 */
package com.sky.core.player.sdk.addon.eventBoundary

import com.sky.core.player.sdk.addon.ttml.TTMLParser
import app.player3.EventData
import app.timedtext.events.DefaultTimedTextEventFactory
import app.timedtext.events.TimedTextEvent
import app.timedtext.events.TtmlEventParser

class DefaultEventBoundaryTTMLParser(
    private val ttmlParser: TTMLParser =
        TtmlEventParser(listOf(DefaultTimedTextEventFactory())),
    private val eventBoundaryParser: EventBoundaryParser = DefaultEventBoundaryParser(),
) : EventBoundaryTTMLParser {
    override fun parseTime(text: String?): Long {
        return ttmlParser.parseTime(text)
    }

    override fun canParse(timedTextMetaData: String): Boolean {
        return ttmlParser.isValid(timedTextMetaData)
    }

    /**
     * Only TimedTextEvent elements whose tags yield EventData with a present id are kept. Other
     * elements, blank tag text and events without p.id are dropped.
     */
    override fun parse(timedTextMetaData: String): List<EventData> {
        return try {
            ttmlParser.parse(timedTextMetaData)
                .filterIsInstance<TimedTextEvent>()
                .map {
                    eventBoundaryParser.parse(it.event, it.startTime, it.endTime)
                        ?.takeIf { event -> event.hasPresentId() }
                }
                .filterNotNull()
        } catch (e: NoSuchElementException) {
            println(e.message)
            emptyList()
        } catch (e: IllegalArgumentException) {
            println(e.message)
            emptyList()
        }
    }
}
