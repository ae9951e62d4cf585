/*
 * Pulls the text of a Binary element out of an XML Signal element string. It returns null when the
 * root is not Signal, when no Binary follows, or when the XML is malformed. One pull-parser
 * factory is made at construction, and each call gets a new parser from it. Tag names match with
 * or without a namespace prefix.
 */
package com.comcast.helio.ads

import java.io.StringReader
import org.xmlpull.v1.XmlPullParser
import org.xmlpull.v1.XmlPullParserException
import org.xmlpull.v1.XmlPullParserFactory

class BinarySignalParser {
    private val factory: XmlPullParserFactory

    init {
        try {
            factory = XmlPullParserFactory.newInstance()
        } catch (e: XmlPullParserException) {
            throw RuntimeException(
                "Couldn't create XmlPullParserFactory instance",
                e
            )
        }
    }

    fun extractBinarySignal(element: String): String? {
        try {
            val xpp = factory.newPullParser()
            xpp.setInput(StringReader(element))
            // <Signal xmlns="http://www.cablelabs.com/namespaces/metadata/xsd/signal/2/oc/1">
            //     <Binary xmlns="http://www.cablelabs.com/namespaces/metadata/xsd/signal/1">
            var eventType = xpp.next()
            // Only the first event after the document start is tested, so the root must be Signal.
            if (eventType == XmlPullParser.START_TAG && matchesTag(xpp, "Signal")) {
                do {
                    eventType = xpp.next()
                    if (eventType == XmlPullParser.START_TAG && matchesTag(xpp, "Binary")) {
                        // The first Binary start tag met anywhere inside the document wins; its
                        // text is trimmed.
                        return xpp.nextText().trim()
                    }
                } while (eventType != XmlPullParser.END_DOCUMENT)
            }
        } catch (ignore: XmlPullParserException) {
            // We've received a bad signal and simply skip it
        }

        return null
    }

    private companion object {
        fun matchesTag(xpp: XmlPullParser, tag: String): Boolean {
            val qName = xpp.name
            // Matches "Signal" and "ns:Signal" alike; the namespace URI itself is not checked.
            return qName == tag || qName.endsWith(":$tag")
        }
    }

}
