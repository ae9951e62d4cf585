/*
 * Handles the parental-control and in-band schemes. It decodes the emsg payload as UTF-8 and
 * parses it as TTML, then takes the text of the first timed-text event and merges its
 * comma-separated key=value pairs into the entry's tags.
 */
package com.sky.core.player.sdk.ttml

import com.sky.core.player.sdk.addon.ttml.TTMLParser
import app.timedtext.events.DefaultTimedTextEventFactory
import app.timedtext.events.TimedTextEvent
import app.timedtext.events.TtmlEventParser
import app.ads.playout.TimedMetaData

class TtmlTimedMetadataHandler : TimedMetadataHandler() {

    private val parser: TTMLParser = TtmlEventParser(listOf(DefaultTimedTextEventFactory()))

    override fun handleMessage(
        messageDataByteArray: ByteArray,
        timedMetaData: TimedMetaData,
    ) {
        extractText(String(messageDataByteArray, Charsets.UTF_8))?.let {
            timedMetaData.getTags().putAll(parseSpanData(it))
        }
    }

    /**
     * Returns null when no TimedTextEvent is parsed or its event text is null, and in that case no
     * tags are added.
     */
    private fun extractText(message: String): String? = parser
        .parse(message)
        .filterIsInstance<TimedTextEvent>()
        .firstOrNull()
        ?.event
}
