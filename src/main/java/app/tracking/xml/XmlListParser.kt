/*
 * Reads lists out of XML with a pull parser. parseTrackings first checks that the parser sits on
 * the parent start tag. iterateXml then walks events, and each item tag becomes a TrackingEvent.
 * The parent's end tag stops the walk. readText moves the shared parser into the item's text, so
 * the walk resumes after it. Subclasses can reuse the attribute, tag-check and walk helpers.
 */
package app.tracking.xml

import ad.conviva.metadata.EventType
import ad.conviva.metadata.TrackingEvent
import org.xmlpull.v1.XmlPullParser
import org.xmlpull.v1.XmlPullParserException
import java.io.IOException

abstract class XmlListParser {
    /**
     * Reads an attribute with no namespace, giving null when it is absent.
     */
    protected fun XmlPullParser.getAttribute(name: String): String? = getAttributeValue(null, name)

    @Throws(IOException::class, XmlPullParserException::class)
    protected fun XmlPullParser.requireStartTag(name: String) = require(XmlPullParser.START_TAG, null, name)

    // Walks the events until the document ends or a callback returns true.
    protected fun iterateXml(
        parser: XmlPullParser,
        onStartTag: (XmlPullParser, String) -> Boolean = { _, _ -> false },
        onEndTag: (XmlPullParser, String) -> Boolean = { _, _ -> false },
    ) {
        var eventType = parser.eventType

        while (eventType != XmlPullParser.END_DOCUMENT) {
            val tagName = parser.name

            // Start and end tags always carry a name, which is why the assertions are there; other
            // events give false, so the walk continues.
            val shouldStop = when (eventType) {
                XmlPullParser.START_TAG -> onStartTag(parser, tagName!!)
                XmlPullParser.END_TAG -> onEndTag(parser, tagName!!)
                else -> false
            }

            // Breaking leaves the parser on the stopping event, such as the parent end tag.
            if (shouldStop) break

            eventType = parser.next()
        }
    }

    @Throws(IOException::class, XmlPullParserException::class)
    fun parseTrackings(
        parser: XmlPullParser,
        parentTag: String = "TrackingEvents",
        itemTag: String = "Tracking",
    ): List<TrackingEvent> {
        parser.requireStartTag(parentTag)

        val items = mutableListOf<TrackingEvent>()

        iterateXml(
            parser,
            onStartTag = { p, tag ->
                if (tag == itemTag) {
                    val eventType = p.getAttribute("event")
                    // A missing event attribute yields a null event rather than an error.
                    val event = eventType?.let(EventType::fromValue)
                    // Consumes the next event and keeps its trimmed text; a self-closing item
                    // gives "".
                    items.add(TrackingEvent(readText(p), event))
                }
                false
            },
            onEndTag = { _, tag -> tag == parentTag },
        )

        return items
    }

    @Throws(IOException::class, XmlPullParserException::class)
    protected fun readText(parser: XmlPullParser): String = (if (parser.next() == XmlPullParser.TEXT) parser.text else "").trim()
}
