package com.sky.core.player.sdk.addon.ttml

import app.timedtext.events.TimedTextRange

/**
 * Parser of TTML timed-text metadata, bound under the "TTML_PARSER_SLE_END" tag
 * (app.timedtext.events.TtmlEventParser implements it).
 */
interface TTMLParser {
    /** Time text (clock time or ticks) in milliseconds; 0 when it cannot be read. */
    fun a(text: String?): Long

    /** Whether [timedTextMetaData] is well-formed TTML with the tags and timing attributes parsed. */
    fun b(timedTextMetaData: String): Boolean

    /** The timed ranges the parser's event factories make from the spans of [timedTextMetaData]. */
    fun parse(timedTextMetaData: String): List<TimedTextRange>
}
