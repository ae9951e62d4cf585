/*
 * Converts an ad-server response into static ad items for display. AdResponse.toAdList walks the
 * pod's creatives and maps each one with toAdItem, passing the creative's list index as its base
 * position. Creatives without an id are dropped. Tracking URLs are chosen by urlsFor, which keeps
 * only the URLs of the first matching event. If no ads remain, the result is null rather than an
 * empty payload.
 */
package app.ads.mapping

import ads2.Beacons
import ads2.AdPayload
import ads2.StaticAd
import ads2.isBreakEnd
import ads2.isBreakStart
import ads2.isComplete
import ads2.isError
import ads2.isImpression

import kotlinx.serialization.SerializationException
import kotlinx.serialization.json.Json

import logging.Log2

import sam.dto.AdParameters
import sam.dto.AdResponse
import sam.dto.Creative
import sam.dto.TrackingEvent

fun Creative.toAdItem(basePosition: Int): StaticAd? {
    val id = id ?: return null

    val linear = linears?.firstOrNull()
    val nonLinear = linear?.nonLinears?.firstOrNull()

    // Break start and end come from the creative's own tracking events, while complete, error and
    // impression come only from the first linear; a missing list gives empty URL lists.
    val beacons =
        Beacons(
            adBreakStart =
                trackingEvents.orEmpty().urlsFor { isBreakStart(it) },
            adBreakEnd =
                trackingEvents.orEmpty().urlsFor { isBreakEnd(it) },
            complete =
                linear?.trackingEvents.orEmpty().urlsFor { isComplete(it) },
            error =
                linear?.trackingEvents.orEmpty().urlsFor { isError(it) },
            impression =
                linear?.trackingEvents.orEmpty().urlsFor { isImpression(it) },
        )

    // Parse adParameters JSON string if present
    val adParams =
        nonLinear?.adParameters?.let { paramsJson ->
            try {
                Json.decodeFromString<AdParameters>(paramsJson)
            } catch (e: SerializationException) {
                Log2.v(
                    e,
                    "SamDtoMappers",
                ) { "Failed to parse adParameters JSON: $paramsJson" }
                // A malformed parameter string is logged and yields null, so altText and frequency
                // stay null while the ad itself is still built.
                null
            }
        }

    return StaticAd(
        adId = nonLinear?.adId ?: "",
        availId = id,
        image = nonLinear?.staticResource,
        creativeType = nonLinear?.staticResourceCreativeType,
        durationInSeconds = nonLinear?.durationInSeconds?.toDouble() ?: 0.0,
        beacons = beacons,
        basePosition = basePosition,
        altText = adParams?.altText,
        frequencyDurationInSeconds = adParams?.frequencyDurationInSeconds,
    )
}

/**
 * Positions come from the full creatives list, so if the second of three creatives has no id, the
 * remaining ads keep positions 0 and 2.
 */
fun AdResponse.toAdList(): AdPayload? =
    pod?.creatives?.mapIndexedNotNull { index, creative ->
        creative.toAdItem(index)
    }?.takeIf { it.isNotEmpty() }?.let { AdPayload(it) }

private fun List<TrackingEvent>.urlsFor(predicate: (String) -> Boolean): List<String> =
    firstOrNull { predicate(it.event) }?.urls.orEmpty()
