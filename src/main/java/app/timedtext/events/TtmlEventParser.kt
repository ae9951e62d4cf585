/*
 * Parses TTML timed-text metadata into timed ranges. parse walks the XML with a pull parser,
 * requires a body and a div before any paragraph, and hands each span's text with its paragraph's
 * begin and end strings to every injected factory, keeping non-null results. isValid is a separate
 * pre-check, and parseTime converts begin and end strings to numbers.
 */
package app.timedtext.events

import app.tracking.xml.XmlListParser
import com.sky.core.player.sdk.addon.ttml.TTMLParser
import logging.LogTag
import logging.Logger
import org.xmlpull.v1.XmlPullParser
import org.xmlpull.v1.XmlPullParserException
import com.sky.core.player.sdk.shared.utils.createPullParser

class TtmlEventParser(private val ttmlEventExtractors: List<TimedTextEventFactory<*>>) :
    XmlListParser(),
    TTMLParser {
    private companion object {
        private val TAG = TtmlEventParser::class.simpleName
        private val METADATA_TAGS: List<String> = listOf("body", "div", "p", "span")
        private val METADATA_ATTRIBUTES: List<String> = listOf("begin", "end")
    }

    private val tag: String = LogTag.get(this, TAG)
    
    /**
     * Keeps only digits and dots before converting, so "12345t" gives 12345, while "1.5t" keeps
     * the dot and throws NumberFormatException, which parseTime turns into 0.
     */
    private fun parseTicks(time: String): Long = time.replace("[^\\d.]".toRegex(), "").toLong()

    /**
     * Example: "01:02:03.450" gives 3600000 + 120000 + 3000 + 450 = 3723450; the fraction is taken
     * as a fraction of a second, so "01:02:03.5" gives 3723500, and no match gives 0.
     */
    private fun parseClockTime(time: String): Long {
        // All four groups are required, so a clock value without a fraction such as "01:02:03"
        // does not match and yields 0.
        val regex = "([\\d]+):([\\d]+):([\\d]+)\\.([\\d]+)".toRegex()
        return regex.find(time)?.let {
            val hours = it.groupValues[1].toInt() * 3600000L
            val min = it.groupValues[2].toInt() * 60000L
            val sec = it.groupValues[3].toInt() * 1000L
            // Digits beyond the third are dropped, so "03.4567" contributes 456 milliseconds.
            val mil = it.groupValues[4].padEnd(3, '0').take(3).toLong()

            hours + min + sec + mil
        } ?: 0
    }

    private fun hasAttribute(text: String, tag: String): Boolean = text.contains("$tag=\"")

    private fun hasTag(text: String, tag: String): Boolean = text.contains("<$tag")

    /**
     * Every callback returns false so the walk covers the whole document; any exception, including
     * malformed XML, makes the result false.
     */
    private fun isValidTtml(timedTextMetaData: String) = runCatching {
        var openedTags = 0
        var closedTags = 0
        iterateXml(
            parser = createPullParser(timedTextMetaData),
            onStartTag = { _, _ ->
                openedTags++
                false
            },
            onEndTag = { _, _ ->
                closedTags++
                false
            }
        )

        openedTags == closedTags
    }
        .getOrDefault(false)

    /**
     * Text with a colon is read as clock time in milliseconds, text with neither colon nor minus
     * goes to parseTicks, and null, a minus without colon, or a number format failure all give 0.
     */
    override fun parseTime(text: String?): Long {
        var returnValue: Long
        try {
            returnValue = 0
            if (text != null) {
                if (text.indexOf(':') != -1) {
                    returnValue = parseClockTime(text)
                } else if (text.indexOf('-') == -1) {
                    returnValue = parseTicks(text)
                }
            }
        } catch (ignored: NumberFormatException) {
            returnValue = 0
        }
        return returnValue
    }

    /**
     * Substring checks run first and && short-circuits, so the parsing pass in isValidTtml runs
     * only when every required tag and attribute text is present.
     */
    override fun isValid(timedTextMetaData: String): Boolean =
        METADATA_TAGS.none { !hasTag(timedTextMetaData, it) } &&
            METADATA_ATTRIBUTES.none { !hasAttribute(timedTextMetaData, it) } &&
            isValidTtml(timedTextMetaData)

    override fun parse(timedTextMetaData: String): List<TimedTextRange> {
        val timedTextRanges: MutableList<TimedTextRange> = mutableListOf()

        if (timedTextMetaData.isBlank()) {
            return timedTextRanges
        }

        return runCatching {
            // These flags are set and never cleared, so they record only that a body or div start
            // tag has been seen.
            var bodyOpen = false
            var divOpen = false
            // The start callback returns false to keep reading; the end callback returns true at a
            // closing div, which ends the walk there.
            iterateXml(
                parser = createPullParser(timedTextMetaData),
                onStartTag = { parser, name ->
                    when (name) {
                        "body" -> {
                            bodyOpen = true
                        }
                        "div" -> {
                            if (!bodyOpen) {
                                // This exception is caught by runCatching, so a misplaced tag
                                // makes parse return an empty list.
                                throw XmlPullParserException("Found Div tag without parent body tag!")
                            }
                            divOpen = true
                        }
                        "p" -> {
                            if (!bodyOpen || !divOpen) {
                                throw XmlPullParserException("Missing Body / Div tag!")
                            }
                            parseParagraph(parser, timedTextRanges)
                        }
                    }
                    // continue reading the document
                    return@iterateXml false
                },
                onEndTag = { _, name ->
                    name == "div"
                }
            )

            // All parsing issues are captured by the catch block so if we have got here then
            // any previous / current timedTextRanges should be valid.
            timedTextRanges
        }
            .onFailure {
                // On failure, ranges collected before the error are discarded, since getOrDefault
                // returns the empty list.
                Logger.d(
                    tag = tag,
                    message = it.message ?: "Failed to parse timedTextMetaData"
                )
            }
            .getOrDefault(listOf())
    }

    /**
     * Reads one paragraph: its begin and end attributes are shared by every span inside it, and
     * each span's text goes through every factory.
     */
    @Suppress("ComplexMethod", "NestedBlockDepth")
    private fun parseParagraph(parser: XmlPullParser, timedTextRanges: MutableList<TimedTextRange>) {
        // Throws unless the parser sits on a p start tag, which is where parse calls this.
        parser.require(XmlPullParser.START_TAG, null, "p")
        // A missing begin or end becomes an empty string passed to the factories as is.
        val startTime: String = parser.getAttributeValue(null, "begin") ?: ""
        val endTime: String = parser.getAttributeValue(null, "end") ?: ""

        iterateXml(
            parser = parser,
            onStartTag = { xpp, name ->
                when (name) {
                    "span" -> {
                        val event = readText(xpp)
                        // One span can yield several ranges, one per factory returning non-null,
                        // in the order of the factory list.
                        val events: List<TimedTextRange> = ttmlEventExtractors.mapNotNull { eventFactory ->
                            eventFactory.createEvent(startTime, endTime, event)
                        }
                        timedTextRanges.addAll(events)
                    }
                }
                // continue reading the document
                return@iterateXml false
            },
            onEndTag = { _, name ->
                name == "span"
            }
        )
    }
}
