/*
 * Turns raw event message bytes into metadata tags. The bytes are decoded to a string and parsed
 * as TTML. The span text of the first raw TTML event goes to extractSpanData, and its entries are
 * merged into the given tags map.
 */
package com.sky.core.player.sdk.ttml

import com.sky.core.player.addon.common.playout.CommonTimedMetaData
import com.sky.core.player.sdk.addon.ttml.RawTTMLEvent
import com.sky.core.player.sdk.addon.ttml.RawTTMLEventExtractor
import com.sky.core.player.sdk.addon.ttml.TTMLParser
import com.sky.core.player.sdk.addon.ttml.TTMLParserImpl

/**
 * Extended [TimedMetadataHandler] for TTML parsing, using a [RawTTMLEventExtractor] to read
 * the span data of the message.
 */
internal class ParentalControlTimedMetadataHandler : TimedMetadataHandler() {
    private val ttmlParser: TTMLParser = TTMLParserImpl(
        listOf(
            RawTTMLEventExtractor(),
        )
    )

    override fun addMessageDataTags(messageDataByteArray: ByteArray, commonTimedMetaData: CommonTimedMetaData) {
        // String(bytes) decodes with the platform default charset. Nothing is added when the parse
        // yields no raw TTML event.
        getSpanData(String(messageDataByteArray))?.let { extractedSpan ->
            commonTimedMetaData.tags.also {
                it.putAll(extractSpanData(extractedSpan))
            }
        }
    }

    private fun getSpanData(content: String): String? {
        return ttmlParser.parse(content).filterIsInstance<RawTTMLEvent>().firstOrNull()?.event
    }

}
