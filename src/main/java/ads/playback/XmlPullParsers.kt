/*
 * Builds an XmlPullParser over an in-memory string and returns it already positioned past the
 * prolog.
 */
package ads.playback

import java.io.StringReader
import org.xmlpull.v1.XmlPullParser
import org.xmlpull.v1.XmlPullParserFactory

fun createPullParser(
    xml: String,
    isNamespaceAware: Boolean = false,
): XmlPullParser {
    val factory = XmlPullParserFactory.newInstance()
    factory.isNamespaceAware = isNamespaceAware
    val parser: XmlPullParser = factory.newPullParser()
    val reader = StringReader(xml)
    parser.setInput(reader)
    // nextTag moves to the first start tag and throws if non-whitespace text comes before it.
    if (parser.eventType == XmlPullParser.START_DOCUMENT) {
        // Skip <?xml declaration ...?>
        parser.nextTag()
    }
    return parser
}
