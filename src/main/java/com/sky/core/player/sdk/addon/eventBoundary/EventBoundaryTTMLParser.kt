package com.sky.core.player.sdk.addon.eventBoundary

import app.player3.EventData

/**
 * Reads event boundaries out of TTML timed metadata.
 */
interface EventBoundaryTTMLParser {
    /** The TTML time expression [text] in milliseconds. */
    fun parseTime(text: String?): Long

    fun canParse(timedTextMetaData: String): Boolean

    fun parse(timedTextMetaData: String): List<EventData>
}
