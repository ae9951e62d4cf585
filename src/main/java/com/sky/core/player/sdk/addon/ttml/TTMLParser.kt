package com.sky.core.player.sdk.addon.ttml

import app.timedtext.events.TimedTextRange

/**
 * Parser of TTML timed-text metadata, bound under the "TTML_PARSER_SLE_END" tag
 * (app.timedtext.events.TtmlEventParser and TTMLParserImpl implement it).
 */
interface TTMLParser {
    /** Whether [timedTextMetaData] is well-formed TTML with the tags and timing attributes parsed. */
    fun isValid(timedTextMetaData: String): Boolean

    /** The timed events the parser's extractors make from the spans of [timedTextMetaData]. */
    fun parse(timedTextMetaData: String): List<TimedTextRange>

    /** Time text (clock time or ticks) in milliseconds; 0 when it cannot be read. */
    fun parseTime(text: String?): Long
}
