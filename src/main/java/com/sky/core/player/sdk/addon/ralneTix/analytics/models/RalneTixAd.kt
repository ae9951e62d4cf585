/*
 * Holds one ad's serialized data and turns it into a VastAdData for the ad pipeline. toAdModel
 * picks which id to expose, flattens tracking beacons, converts seconds to whole milliseconds and
 * moves the skip offset onto the ad's own start. It also merges extension and verification data,
 * and takes a universal ad id from the XML content of extensions typed Auditel or untyped. Ads
 * built from a manifest entry reuse one id for both ids, so vastIdOverride gives the same result
 * for them.
 */
package com.sky.core.player.sdk.addon.ralneTix.analytics.models

import com.sky.core.player.addon.common.ads.AdPosition
import com.sky.core.player.sdk.addon.freewheel.data.VastAdData
import com.sky.core.player.sdk.addon.freewheel.data.getAdVerificationData
import kotlinx.serialization.Serializable
import org.xmlpull.v1.XmlPullParser
import xml.newXmlPullParser
import kotlin.time.DurationUnit
import kotlin.time.Duration.Companion.hours
import kotlin.time.Duration.Companion.minutes
import kotlin.time.toDuration

/**
 * Fields without defaults must be present when deserializing; the optional ones default to null
 * and may be omitted.
 */
@Serializable
data class RalneTixAd(
    val adId: String,
    private val vastAdId: String,
    val startTimeInSeconds: Double,
    val durationInSeconds: Double,
    private val trackingEvents: List<TrackingEvent>,
    private val adParameters: String? = null,
    private val adSystem: String? = null,
    private val adTitle: String? = null,
    private val adVerifications: List<AdVerification>? = null,
    val companionAds: List<CompanionAd>? = null,
    private val creativeId: String? = null,
    private val creativeSequence: String? = null,
    private val duration: String? = null,
    private val extensions: List<Extension>? = null,
    private val skipOffset: String? = null,
    private val startTime: String? = null,
    private val mediaFile: String? = null
) {
    /**
     * vastIdOverride true exposes adId and false exposes vastAdId; durations are truncated to
     * whole milliseconds, so 15.5 s becomes 15500.
     */
    fun toAdModel(
        positionWithinBreak: AdPosition,
        platformName: String,
        vastIdOverride: Boolean
    ): VastAdData {
        // Skip offset is "HH:MM:SS", converted to milliseconds relative to the ad start
        val skipOffsetMillis = skipOffset
            ?.let { offset ->
                val parts = offset.split(":").mapNotNull { it.toIntOrNull() }
                // mapNotNull drops pieces that are not integers, so "00:00:05.5" leaves two parts
                // and gives no skip offset.
                if (parts.size == 3) {
                    val totalSeconds = parts[0].hours.toDouble(DurationUnit.SECONDS) +
                            parts[1].minutes.toDouble(DurationUnit.SECONDS) +
                            parts[2].toDouble()
                    // The offset is read on the same clock as startTimeInSeconds: "00:01:05" with
                    // a start of 60 gives 5 s, hence 5000 ms.
                    val secondsFromStart = totalSeconds - startTimeInSeconds
                    // An offset earlier than the ad start gives no skip offset instead of a
                    // negative one.
                    if (secondsFromStart < 0) {
                        return@let null
                    }
                    secondsFromStart
                        .toDuration(DurationUnit.SECONDS)
                        .inWholeMilliseconds
                } else {
                    null
                }
            }

        // A null adVerifications list, or entries without verifications, contribute nothing.
        val verificationExtensions = adVerifications?.mapNotNull { it.verifications } ?: emptyList()
        val mappedExtensions = extensions?.mapNotNull { it.creative } ?: emptyList()
        // When getAdVerificationData finds data in the creative extensions, they are used alone;
        // otherwise the adVerifications entries are appended after them.
        val extensionsToUse =
            mappedExtensions.takeIf { extensions -> extensions.getAdVerificationData().isNotEmpty() }
                ?: (mappedExtensions + verificationExtensions)

        val cusvId = getUniversalAdId()

        return VastAdData(
            adId = if (vastIdOverride) adId else vastAdId,
            trackingEvents = trackingEvents.flatMap { it.beacons }.toMutableList(),
            name = adTitle,
            system = adSystem,
            duration = durationInSeconds
                .toDuration(DurationUnit.SECONDS)
                .inWholeMilliseconds,
            streamUrl = mediaFile,
            positionWithinAdBreak = positionWithinBreak,
            null,
            null,
            skipOffset = skipOffsetMillis,
            creativeId = creativeId,
            creativeAdId = cusvId,
            extensions = extensionsToUse,
            brightlineData = companionAds?.firstNotNullOfOrNull {
                // The first companion ad that resolves a non-null target for this platform
                // supplies the brightline data; if none does, it is null.
                it.resolveCompanionTarget(
                    platformName,
                )
            }
        )
    }

    /**
     * Returns null straight away when extensions is null; the sequence is lazy, so parsing stops
     * at the first extension whose content yields an id.
     */
    private fun getUniversalAdId(): String? {
        // Filter for Auditel verification extensions only
        val auditelVerificationExtensions = extensions
            ?.asSequence()
            ?.filter { extension ->
                // If there is no type on the verification extension we assume Auditel for UAID
                extension.type == null || extension.type == "Auditel"
            }
            ?: return null

        // Try each Auditel extension until we find a UAID
        for (extension in auditelVerificationExtensions) {
            val uaid = parseUniversalAdId(extension.content)
            if (uaid != null) {
                return uaid
            }
        }

        return null
    }

    private fun parseUniversalAdId(xmlString: String): String? {
        return try {
            // Wrapping the content in a root element lets several top-level elements or bare text
            // parse as one document.
            val parser = newXmlPullParser(
                "<root>$xmlString</root>"
            )
            // True only between a UniversalAdId start tag and its end tag, so an Id anywhere else
            // is ignored.
            var needsId = false
            while (parser.eventType != XmlPullParser.END_DOCUMENT) {
                when (parser.eventType) {
                    XmlPullParser.START_TAG -> {
                        when (parser.name) {
                            "UniversalAdId" -> needsId = true
                            "Id" if needsId -> {
                                // nextText leaves the parser on the Id end tag;
                                // "<UniversalAdId><Id> A1 </Id></UniversalAdId>" returns "A1".
                                val id = parser.nextText()?.trim()
                                // A blank Id does not end the search, so later Id tags inside a
                                // UniversalAdId are still tried.
                                if (!id.isNullOrBlank()) return id
                            }
                        }
                    }

                    XmlPullParser.END_TAG -> {
                        if (parser.name == "UniversalAdId") {
                            needsId = false
                        }
                    }
                }
                parser.next()
            }
            null
        } catch (_: Throwable) {
            // Malformed XML or any other error gives null, and the caller moves on to the next
            // extension.
            null
        }
    }
}

/**
 * An ad announced in the manifest: it carries no tracking beacons yet (they come with the next
 * tracking response for the same ad id), so its own position id stands for both ad ids.
 */
internal fun RalneTixManifestAd.toRalneTixAd(
    startTimeInSeconds: Double,
    durationInSeconds: Double,
): RalneTixAd = RalneTixAd(
    adId = adId,
    vastAdId = adId,
    startTimeInSeconds = startTimeInSeconds,
    durationInSeconds = durationInSeconds,
    trackingEvents = emptyList(),
    creativeId = creativeId,
)
