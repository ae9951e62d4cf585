package xml

import com.sky.core.player.sdk.shared.utils.createPullParser
import org.xmlpull.v1.XmlPullParser

/**
 * A pull parser over the given XML, already on its root element.
 */
fun newXmlPullParser(xml: String): XmlPullParser = createPullParser(xml)

/**
 * A pull parser over this XML, already on its root element.
 */
fun String.toXmlPullParser(): XmlPullParser = newXmlPullParser(this)
