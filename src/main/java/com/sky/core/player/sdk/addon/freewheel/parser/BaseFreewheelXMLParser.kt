package com.sky.core.player.sdk.addon.freewheel.parser

import com.sky.core.player.addon.common.metadata.Tracking
import com.sky.core.player.addon.common.metadata.TrackingType
import org.xmlpull.v1.XmlPullParser
import java.io.StringReader

internal abstract class BaseFreewheelXMLParser {

    /**
     * Helper extension function to get XML attribute values.
     */
    fun XmlPullParser.getAttr(name: String): String? = getAttributeValue(null, name)

    /**
     * Base utility function for XML iteration. Iterates through XML events and delegates to callbacks.
     * Callbacks can return true to break iteration.
     */
    fun iterateXml(
        parser: XmlPullParser,
        onStartTag: (XmlPullParser, String) -> Boolean = { _, _ -> false },
        onEndTag: (XmlPullParser, String) -> Boolean = { _, _ -> false }
    ) {
        // Starts from the parser's current event rather than advancing first, so a caller
        // positioned on a start tag gets that tag passed to onStartTag.
        var eventType = parser.eventType

        while (eventType != XmlPullParser.END_DOCUMENT) {
            val tagName = parser.name

            // Only start and end tags reach the callbacks; text, comments and other events are
            // skipped, and tagName is null for them.
            val shouldBreak = when (eventType) {
                XmlPullParser.START_TAG -> onStartTag(parser, tagName)
                XmlPullParser.END_TAG -> onEndTag(parser, tagName)
                else -> false
            }

            // Breaking leaves the parser on the tag whose callback returned true, so the caller
            // can read onward from that end tag.
            if (shouldBreak) break
            eventType = parser.next()
        }
    }

    /**
     * Parses tracking events from a container element.
     *
     * @param parentTag The tag name for the tracking events container element
     * @param itemTag The tag name for individual tracking elements
     * @return List of parsed Tracking objects
     */
    fun parseTrackings(
        parser: XmlPullParser,
        parentTag: String = FreewheelConstants.TRACKING_EVENTS_XML_TAG,
        itemTag: String = FreewheelConstants.TRACKING_XML_TAG
    ): MutableList<Tracking> {
        // Throws XmlPullParserException unless the parser sits on the container's start tag.
        parser.requireStartTag(parentTag)
        val trackingEvents = mutableListOf<Tracking>()

        iterateXml(
            parser,
            onStartTag = { xpp, tagName ->
                if (tagName == itemTag) {
                    val event = xpp.getAttributeValue(null, FreewheelConstants.TRACKING_EVENT_ATTR)
                    // A tracking element without an event attribute is still kept, with a null
                    // type.
                    val trackingType = event?.let { TrackingType.getTrackingType(it) }
                    // Advances the parser past the tracking element's text, so the next iteration
                    // continues from there.
                    val text = readText(xpp)
                    trackingEvents.add(Tracking(text, trackingType))
                }
                false
            },
            onEndTag = { _, tagName ->
                tagName == parentTag
            }
        )

        return trackingEvents
    }

    fun readText(parser: XmlPullParser): String {
        // Consumes exactly one event; an element with no text yields "", and the parser is then
        // already on its end tag.
        val success = parser.next()
        val text = if (success == XmlPullParser.TEXT) {
            parser.text
        } else {
            ""
        }.trim()
        return text
    }

    fun XmlPullParser.requireStartTag(name: String) {
        require(XmlPullParser.START_TAG, null, name)
    }

    fun XmlPullParser.reset(xml: String) {
        setInput(StringReader(xml))
    }
}
