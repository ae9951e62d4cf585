package com.fenrario.dortano.player.coreVideoSDK.adverts

import com.fenrario.dortano.player.data.BridgePlayerError
import com.sky.core.player.addon.common.ads.AdBreakData
import com.sky.core.player.addon.common.ads.AdData
import errors.PlayerError
import manifest.PeiManifestAd
import java.io.StringReader
import org.xmlpull.v1.XmlPullParser
import org.xmlpull.v1.XmlPullParserFactory

/*
 * Converts the player SDK's advert data models into the bridge's own advert data models.
 */

object AdvertConverter {

    /**
     * Returns only the text content of a serialized XML node, with entities and character
     * references resolved; null if the content holds any element or is not well-formed.
     */
    private fun deserializeXmlText(
        serializedXmlNodeContent: String
    ): String? {
        try {
            // Any parse failure yields null rather than a partially deserialized value
            // or the original, undeserializable input.
            return StringReader("<dummy-root>${serializedXmlNodeContent}</dummy-root>").use { xmlReader ->
                val pullParser = XmlPullParserFactory.newInstance().newPullParser()
                // Wrapping in a root element lets bare text or text with entities parse as a
                // document, since XML requires exactly one root.
                pullParser.setInput(xmlReader)

                // Move onto the opening `<dummy-root>` tag wrapped around the content above.
                pullParser.nextTag()

                // Empty content yields an empty string, not null.
                var textNode: String = ""

                while (true) {
                    // Collect consecutive text events
                    val nextEventType = pullParser.next()
                    if (nextEventType == XmlPullParser.TEXT) {
                        // The parser may split one text run into several TEXT events, so pieces
                        // are concatenated rather than taking the first.
                        textNode += pullParser.text
                    } else {
                        break
                    }
                }

                // Expect to get closing tag of <dummy-root> mentioned above.
                if (pullParser.getEventType() != XmlPullParser.END_TAG || pullParser.getName() != "dummy-root") {
                    // Any event other than the root's end tag (a nested start tag, a comment)
                    // means the content was not pure text.
                    return null
                }

                textNode
            }
        } catch (e: Throwable) {
            // Catches Throwable so parser factory or malformed-input failures never escape to the
            // caller.
            return null
        }
    }


    /**
     * Converts a manifest ad, turning its millisecond values into seconds and deserializing
     * its serialized XML text content.
     */
    fun convertManifestAd(peiManifestAd: PeiManifestAd): ManifestAd {
        // Milliseconds to seconds as a fraction: position 12500 becomes 12.5.
        val playbackPosition = peiManifestAd.position / 1000.0
        val duration = peiManifestAd.duration / 1000.0
        // Both the deserialized text and the raw serialized content are kept, so a null here does
        // not lose the source.
        val xmlContentDeserialized = deserializeXmlText(peiManifestAd.serializedContent)

        return ManifestAd(
            peiManifestAd.id,
            playbackPosition,
            duration,
            xmlContentDeserialized,
            peiManifestAd.serializedContent
        )
    }

    fun convertToCustomAndCreateAdvertWrapper(
        playbackType: String,
        ad: AdData?,
        adBreak: AdBreakData,
        error: PlayerError? = null,
        adPosition: Double? = null,
        adBreakPosition: Double? = null
    ): AdvertDataWrapper {
        // A null ad still produces a wrapper carrying only the break data.
        return createAdvertWrapper(
            adDataCustom = ad?.toAdDataCustom(playbackType),
            adBreakDataCustom = adBreak.toAdBreakDataCustom(playbackType),
            error = error,
            adPosition = adPosition,
            adBreakPosition = adBreakPosition
        )
    }

    fun createAdvertWrapper(
        adDataCustom: AdDataCustom?,
        adBreakDataCustom: AdBreakDataCustom,
        error: PlayerError? = null,
        adPosition: Double? = null,
        adBreakPosition: Double? = null
    ): AdvertDataWrapper {
        // The error message is prefixed with its code, e.g. code 42 and message "x" give "42 - x".
        return AdvertDataWrapper(
            adDataCustom,
            adBreakDataCustom,
            adPosition,
            adBreakPosition,
            error?.let { BridgePlayerError(it.code, "${it.code} - ${it.message}", it.details) }
        )
    }
}
