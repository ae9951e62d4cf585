/*
 * Validates TTML timed-text XML and parses it into events, walking a pull parser with the base
 * class's iterateXml. parse records when body and div start tags have been seen. For each p inside
 * them, parseEvent reads the begin and end attributes and turns each span's text into events
 * through every configured extractor. isValid combines substring checks with a tag balance test,
 * and parseTime converts clock or plain offsets to milliseconds.
 */
package com.sky.core.player.sdk.addon.ttml

import com.sky.core.player.addon.common.internal.util.NativeLogger
import com.sky.core.player.sdk.addon.freewheel.parser.BaseFreewheelXMLParser
import org.xmlpull.v1.XmlPullParser
import org.xmlpull.v1.XmlPullParserException
import xml.toXmlPullParser

internal class TTMLParserImpl(
    private val ttmlEventExtractors: List<TTMLEventExtractor<*>>,
) : BaseFreewheelXMLParser(), TTMLParser {

    private companion object {
        private val TAG = TTMLParserImpl::class.simpleName
        private val REQUIRED_TAGS = listOf(BODY_XML_TAG_NAME, DIV_XML_TAG_NAME, P_XML_TAG_NAME, SPAN_XML_TAG_NAME)
        private val REQUIRED_ATTR = listOf(BEGIN_TIME_ATTR, END_TIME_ATTR)

        private const val BODY_XML_TAG_NAME = "body"
        private const val DIV_XML_TAG_NAME = "div"
        private const val P_XML_TAG_NAME = "p"
        private const val SPAN_XML_TAG_NAME = "span"
        private const val BEGIN_TIME_ATTR = "begin"
        private const val END_TIME_ATTR = "end"

        /**
         * Matches hours:minutes:seconds.fraction anywhere in the text, such as 00:01:30.25;
         * parseTimeOffset reads groups 1 to 4 in that order.
         */
        private const val PATTERN = "([\\d]+):([\\d]+):([\\d]+)\\.([\\d]+)"
        private const val SECOND_IN_MILLIS: Long = 1000
        private const val MINUTE_IN_MILLIS: Long = 60 * SECOND_IN_MILLIS
        private const val HOUR_IN_MILLIS: Long = 60 * MINUTE_IN_MILLIS
    }

    private val logger = NativeLogger("TTMLParserImpl")

    /**
     * True needs each tag opener such as "<body" and each attribute form such as begin=" to appear
     * somewhere in the text, not necessarily on the same element, and the text must also pass
     * isXml.
     */
    override fun isValid(timedTextMetaData: String): Boolean {
        val tagOk = REQUIRED_TAGS.filter {
            !timedTextMetaData.containsTag(it)
        }.isEmpty()
        val attrOk = REQUIRED_ATTR.filter {
            !timedTextMetaData.containsAttr(it)
        }.isEmpty()
        return tagOk && attrOk && timedTextMetaData.isXml()
    }

    override fun parse(timedTextMetaData: String): List<TTMLEvent> {
        val ttmlEvents = mutableListOf<TTMLEvent>()
        // Blank input skips parsing and returns an empty list.
        if (timedTextMetaData.isNotBlank()) {
            runCatching {
                // The flags are set on start tags and never reset, so the only required order is
                // body before div before p, anywhere in the document.
                var bodyTagParsed = false
                var divTagParsed = false
                iterateXml(
                    timedTextMetaData.toXmlPullParser(),
                    { xpp, tag ->
                        when (tag) {
                            BODY_XML_TAG_NAME -> bodyTagParsed = true
                            DIV_XML_TAG_NAME -> {
                                if (bodyTagParsed) {
                                    divTagParsed = true
                                } else {
                                    throw XmlPullParserException("Found Div tag without parent body tag!")
                                }
                            }
                            P_XML_TAG_NAME -> {
                                if (bodyTagParsed && divTagParsed) {
                                    parseEvent(xpp, ttmlEvents)
                                } else {
                                    throw XmlPullParserException("Missing Body / Div tag!")
                                }
                            }
                        }
                        // The start-tag callback always returns false, while the end-tag callback
                        // returns true only for a closing div.
                        false
                    },
                    { _, tag -> tag == DIV_XML_TAG_NAME },
                )
            }.onFailure {
                // Any failure, including the structure errors thrown above, discards events
                // already collected from earlier p elements and returns an empty list.
                logger.debug(it.message ?: "Failed to parse timedTextMetaData")
                return mutableListOf()
            }
        }
        return ttmlEvents
    }

    private fun String.containsTag(tag: String) = contains("<$tag")

    private fun String.containsAttr(attr: String) = contains("$attr=\"")

    /**
     * Counts start-tag and end-tag callbacks over the whole text; a parse exception makes
     * runCatching fail, so the result is false.
     */
    private fun String.isXml(): Boolean {
        return runCatching {
            var openedTagCount = 0
            var closedTagCount = 0
            iterateXml(
                toXmlPullParser(),
                { _, _ ->
                    openedTagCount++
                    false
                },
                { _, _ ->
                    closedTagCount++
                    false
                },
            )
            // This return leaves isXml itself from inside the inline runCatching block, so unequal
            // counts give false rather than a success.
            if (openedTagCount != closedTagCount) return false
        }.isSuccess
    }

    private fun parseEvent(xpp: XmlPullParser, ttmlEvents: MutableList<TTMLEvent>) {
        xpp.require(
            XmlPullParser.START_TAG,
            null,
            P_XML_TAG_NAME,
        )
        val beginTime = xpp.getAttributeValue(null, BEGIN_TIME_ATTR) ?: ""
        val endTime = xpp.getAttributeValue(null, END_TIME_ATTR) ?: ""
        iterateXml(
            xpp,
            { parser, tag ->
                if (tag == SPAN_XML_TAG_NAME) {
                    val event = readText(parser)
                    // One span can yield several events, one for each extractor that returns
                    // non-null; with no extractors, no events are added.
                    val ttmlEventList = ttmlEventExtractors.mapNotNull {
                        it.toTTMLEvent(
                            startTime = beginTime,
                            endTime = endTime,
                            event = event,
                        )
                    }
                    ttmlEvents.addAll(ttmlEventList)
                }
                false
            },
            { _, tag -> tag == SPAN_XML_TAG_NAME },
        )
    }

    /**
     * null, text with a '-' but no ':', and text that fails number parsing all give 0; a ':' is
     * checked first and selects the clock form.
     */
    override fun parseTime(text: String?): Long =
        try {
            when {
                text == null -> 0
                text.indexOf(':') != -1 -> parseTimeOffset(text)
                text.indexOf('-') != -1 -> 0
                else -> parseMillisecondsOffset(text)
            }
        } catch (e: NumberFormatException) {
            0
        }

    /**
     * Returns 0 when no clock pattern is found; an hours group too large for Int throws
     * NumberFormatException, which parseTime turns into 0.
     */
    private fun parseTimeOffset(time: String): Long {
        var result = 0L
        val matchResult = Regex(PATTERN).find(time)

        matchResult?.let {
            // The fractional group is read as a fraction of a second, so "01:02:03.5" gives 3723500
            // and "00:00:01.250" gives 1250.
            result = it.groupValues[4].padEnd(3, '0').take(3).toLong() +
                result +
                (it.groupValues[3].toInt() * SECOND_IN_MILLIS) +
                (it.groupValues[2].toInt() * MINUTE_IN_MILLIS) +
                (it.groupValues[1].toInt() * HOUR_IN_MILLIS)
        }

        return result
    }

    /**
     * Keeps only digits and dots before parsing, so "1500ms" gives 1500, while "2.5s" keeps its
     * dot, throws in toLong, and parseTime returns 0.
     */
    private fun parseMillisecondsOffset(text: String) = text.replace("[^\\d.]".toRegex(), "").toLong()
}
