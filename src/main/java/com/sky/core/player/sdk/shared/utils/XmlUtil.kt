/*
 * Returns a namespace-unaware pull parser over a string, already moved past the document start to
 * the first tag; nextTag throws if other content comes first.
 */
package com.sky.core.player.sdk.shared.utils

import java.io.StringReader
import org.xmlpull.v1.XmlPullParser
import org.xmlpull.v1.XmlPullParserFactory

internal fun createPullParser(contents: String): XmlPullParser = XmlPullParserFactory.newInstance().let {
    it.isNamespaceAware = false
    it.newPullParser().apply {
        setInput(StringReader(contents))
        if (eventType == XmlPullParser.START_DOCUMENT) {
            nextTag()
        }
    }
}
