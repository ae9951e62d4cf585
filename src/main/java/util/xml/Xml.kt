package util.xml

import android.util.Log
import android.util.Xml
import com.velnodex.android.hls.analytic.Session
import com.velnodex.android.hls.analytic.advert.AdBreak
import com.velnodex.android.xml.`AnalyticParser$AnalyticHandler`
import com.velnodex.android.xml.AnalyticPayload
import com.velnodex.android.xml.VastPayload
import com.velnodex.android.xml.VmapPayload
import com.velnodex.util.Lang
import org.xmlpull.v1.XmlPullParser
import java.io.ByteArrayInputStream

/**
 * Process-wide debug mask of the ad-insertion session code: each debug line names the bit it
 * belongs to, and is written only while that bit is set (Session properties set or add bits).
 */
@JvmField
var DEBUG_FLAGS: Int = 0

/** Writes [message] at debug level when any bit of [flag] is set in [DEBUG_FLAGS]. */
fun d(flag: Int, tag: String, message: String) {
    if (DEBUG_FLAGS and flag != 0) {
        Log.d(tag, message)
    }
}

fun e(tag: String, message: String) {
    Log.e(tag, message)
}

fun w(tag: String, message: String) {
    Log.w(tag, message)
}

/**
 * Parses a VMAP or VAST analytic response for [session]: the element events drive an
 * AnalyticParser handler, whose ad breaks become a [VmapPayload] (a "vmap:VMAP" document) or a
 * [VastPayload] (one break of the adverts read). [retry] is the retry interval the payload carries.
 * Returns null when there is no content, it does not parse, or a VAST response holds no advert.
 */
fun parse(content: ByteArray?, session: Session, retry: Int): AnalyticPayload? {
    if (content == null || content.isEmpty()) {
        return null
    }
    val handler = `AnalyticParser$AnalyticHandler`(session)
    try {
        val parser = Xml.newPullParser()
        parser.setInput(ByteArrayInputStream(content), null)
        var event = parser.eventType
        while (event != XmlPullParser.END_DOCUMENT) {
            when (event) {
                XmlPullParser.START_TAG -> {
                    val attributes = HashMap<String, String>()
                    for (i in 0 until parser.attributeCount) {
                        attributes[parser.getAttributeName(i)] = parser.getAttributeValue(i)
                    }
                    handler.onStartElement(parser.name, attributes)
                }
                XmlPullParser.TEXT -> handler.onTextData(parser.text)
                XmlPullParser.END_TAG -> handler.onEndElement(parser.name)
            }
            event = parser.next()
        }
    } catch (ex: Exception) {
        e(Lang.getLogTag(), "Unable to parse analytic response: " + ex.message)
        return null
    }
    if (handler.mIsVmap) {
        val stream = handler.mStreamData
        return VmapPayload(handler.mAdBreaks, stream.mDuration, stream.mHostNode, stream.mHostSuffix,
            stream.mPdtStart, stream.mPdtEnd, content, retry)
    }
    val breakData = handler.mAdbreakData
    if (breakData.mAdverts.isEmpty()) {
        return null
    }
    val adBreak = AdBreak(breakData.mStart, breakData.mDuration, breakData.mTimeBasedTrackingMap,
        breakData.mPosition, breakData.mBreakId)
    adBreak.setAdverts(breakData.mAdverts)
    return VastPayload(adBreak, content, retry)
}
