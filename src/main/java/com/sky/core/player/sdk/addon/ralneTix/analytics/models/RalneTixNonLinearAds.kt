/*
 * Holds a serializable group of non-linear ads with shared tracking events and optional
 * extensions, and turns it into player ad models. hasPrimaryAd and hasSecondaryAd only inspect the
 * list. toFirstAd, toAdBreak and toRalneTixAd each build a different output from the same values.
 * toAdBreak uses the companion helpers to turn each ad into a creative and each break event into
 * Tracking entries. No state is kept beyond the constructor values, so the methods can be called
 * in any order.
 */
package com.sky.core.player.sdk.addon.ralneTix.analytics.models

import kotlinx.serialization.Serializable
import com.sky.core.player.addon.common.metadata.Tracking
import com.sky.core.player.sdk.addon.freewheel.data.VmapCompanionAdData
import com.sky.core.player.sdk.addon.freewheel.data.VmapNonLinearAdCreative
import com.sky.core.player.sdk.addon.freewheel.data.VmapNonLinearAdData

@Serializable
public class RalneTixNonLinearAds(
    public val nonLinearAdList: List<RalneTixNonLinearAd>,
    public val trackingEvents: List<TrackingEvent>,
    public val extensions: List<Extension>? = null,
) {
    /**
     * True when at least one ad reports a null resource type.
     */
    public fun hasPrimaryAd(): Boolean =
        nonLinearAdList.isNotEmpty() && nonLinearAdList.any { it.isNullResourceType() }

    public fun hasSecondaryAd(): Boolean =
        nonLinearAdList.isNotEmpty() && nonLinearAdList.any { it.isStaticAd() }

    public fun toFirstAd(): VmapCompanionAdData {
        // Keeps the first ad whose isNotJsReference is false and that has a static resource. If no
        // ad qualifies, checkNotNull throws IllegalStateException, so callers should check first.
        val firstAd = checkNotNull(nonLinearAdList.firstOrNull { nonLinearAd ->
            when {
                nonLinearAd.isNotJsReference() -> false
                nonLinearAd.staticResource == null -> false
                else -> true
            }
        })

        // The group's shared tracking events, not per-ad ones, are handed to the frame ad.
        val ralneTixAd: VmapCompanionAdData = firstAd.toFrameAd(trackingEvents)

        return ralneTixAd
    }

    public fun toAdBreak(
        availId: String,
        adBreakTrackingEvents: List<RalneTixAdBreakTrackingEvent>,
    ): VmapNonLinearAdData? {
        // Branch order matters: any ads win. With no ads but at least one break event, you get a
        // bare shell whose adId and name are both availId, e.g. "a1". With neither, the result is
        // null.
        var adBreak: VmapNonLinearAdData? = when {
            nonLinearAdList.isNotEmpty() -> {
                val nonLinearAd = nonLinearAdList.first()
                // Flattens the beacons of every tracking event into a mutable list, so the break
                // events can be appended to it later.
                val tracking = trackingEvents.flatMap { it.beacons }.toMutableList()

                VmapNonLinearAdData(
                    adId = nonLinearAd.adId,
                    name = nonLinearAd.adTitle,
                    system = nonLinearAd.adSystem,
                    trackingEvents = tracking,
                    creatives = mutableListOf()
                )
            }

            adBreakTrackingEvents.isNotEmpty() -> {
                VmapNonLinearAdData(adId = availId, name = availId)
            }

            else -> null
        }

        adBreak?.let {
            for (nonLinearAd in nonLinearAdList) {
                // Only ads with isNotJsReference true become creatives, the opposite filter from
                // toFirstAd. Ads without a static resource are dropped because toNonLinearAdItem
                // returns null for them.
                if (nonLinearAd.isNotJsReference()) {
                    toNonLinearAdItem(nonLinearAd)?.let { nonLinearAdCreative -> it.creatives.add(nonLinearAdCreative) }
                }
            }
            // Break-event tracking is appended after the ad beacons, keeping that order.
            it.trackingEvents.addAll(toAdBreakTrackingEvents(adBreakTrackingEvents))
        }

        return adBreak
    }

    public fun toRalneTixAd(startTimeInSeconds: Double, startTime: String?): RalneTixAd {
        val firstAdOrNull = nonLinearAdList.firstOrNull()

        // With an empty list the ids are empty strings and the duration is 0.0. Otherwise
        // durationInSeconds is widened to Double.
        return RalneTixAd(
            adId = firstAdOrNull?.adId ?: "",
            vastAdId = firstAdOrNull?.adId ?: "",
            startTimeInSeconds = startTimeInSeconds,
            durationInSeconds = firstAdOrNull?.durationInSeconds?.toDouble() ?: 0.0,
            trackingEvents = trackingEvents,
            adParameters = firstAdOrNull?.adParameters,
            adSystem = firstAdOrNull?.adSystem,
            adTitle = firstAdOrNull?.adTitle,
            creativeId = firstAdOrNull?.creativeId,
            creativeSequence = firstAdOrNull?.creativeSequence,
            duration = firstAdOrNull?.duration,
            extensions = extensions,
            startTime = startTime
        )
    }

    /**
     * Compares the same three values that hashCode combines, keeping equal objects' hashes equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is RalneTixNonLinearAds) return false

        if (nonLinearAdList != other.nonLinearAdList) return false
        if (trackingEvents != other.trackingEvents) return false
        if (extensions != other.extensions) return false

        return true
    }

    override fun hashCode(): Int {
        // Each field is folded in with multiplier 31. Null extensions contributes 0.
        var result = nonLinearAdList.hashCode()
        result = 31 * result + trackingEvents.hashCode()
        result = 31 * result + (extensions?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String =
        "RalneTixNonLinearAds(nonLinearAdList=$nonLinearAdList, trackingEvents=$trackingEvents, extensions=$extensions)"

    public companion object {
        public fun toNonLinearAdItem(nonLinearAd: RalneTixNonLinearAd): VmapNonLinearAdCreative? {
            // A null static resource yields no creative. The !! below relies on this check.
            if (nonLinearAd.staticResource == null) {
                return null
            }

            return VmapNonLinearAdCreative(
                url = nonLinearAd.staticResource!!,
                type = nonLinearAd.staticResourceCreativeType,
                width = nonLinearAd.width,
                height = nonLinearAd.height,
                clickUrl = nonLinearAd.clickTracking
            )
        }

        /**
         * Each break event may expand into several Tracking entries, flattened in input order.
         */
        public fun toAdBreakTrackingEvents(adBreakTrackingEvents: List<RalneTixAdBreakTrackingEvent>): List<Tracking> =
            adBreakTrackingEvents.flatMap { it.toTrackingEvents() }
    }
}
