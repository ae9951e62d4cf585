/*
 * Holds one non-linear ad's creative data as a serializable record. It classifies the ad by its
 * static resource type and turns it into a VmapCompanionAdData for display. Absent fields get
 * defaults and tracking beacons are merged.
 */
package com.sky.core.player.sdk.addon.ralneTix.analytics.models

import com.sky.core.player.sdk.addon.freewheel.data.VmapCompanionAdData
import com.newrelic.agent.android.instrumentation.Instrumented
import kotlinx.serialization.Serializable

/**
 * Only adId is required; every other field defaults to null, meaning absent.
 */
@Serializable
@Instrumented
data class RalneTixNonLinearAd(
    val adId: String,
    val adParameters: String? = null,
    val adSystem: String? = null,
    val adTitle: String? = null,
    val creativeId: String? = null,
    val creativeAdId: String? = null,
    val creativeSequence: String? = null,
    val width: Int? = null,
    val height: Int? = null,
    val expandedWidth: Int? = null,
    val expandedHeight: Int? = null,
    val scalable: Boolean? = null,
    val maintainAspectRatio: Boolean? = null,
    val duration: String? = null,
    val durationInSeconds: Float? = null,
    val minSuggestedDuration: String? = null,
    val apiFramework: String? = null,
    val staticResource: String? = null,
    val staticResourceCreativeType: String? = null,
    val htmlResource: String? = null,
    val clickThrough: String? = null,
    val clickTracking: String? = null,
    val clickTrackingId: String? = null,
    val iframeResource: String? = null,
) {
    /**
     * Also true when the creative type is null, since only the exact string "text/js_ref" gives
     * false.
     */
    fun isNotJsReference(): Boolean = staticResourceCreativeType != "text/js_ref"

    /**
     * A null creative type gives false here.
     */
    fun isNullResourceType(): Boolean = staticResourceCreativeType == "null/null"

    /**
     * True only when the creative type is exactly "text/js_ref" and a static resource exists; that
     * type already rules out "null/null", so the second check never changes the result.
     */
    fun isStaticAd(): Boolean = !isNotJsReference() && !isNullResourceType() && staticResource != null

    /**
     * Throws IllegalStateException if staticResource is null, which cannot happen after isStaticAd
     * returns true. Missing numbers become 0, booleans false and strings empty. Beacons are
     * flattened in order with duplicates dropped, e.g. [a,b] and [b,c] give [a,b,c].
     */
    fun toFrameAd(trackingEvents: List<TrackingEvent>): VmapCompanionAdData = VmapCompanionAdData(
        adId = this.adId,
        adParameters = this.adParameters,
        adSystem = this.adSystem,
        adTitle = this.adTitle,
        apiFramework = this.apiFramework,
        clickThrough = this.clickThrough,
        clickTracking = this.clickTracking,
        clickTrackingId = this.clickTrackingId,
        creativeId = this.creativeId,
        creativeAdId = this.creativeAdId,
        creativeSequence = this.creativeSequence,
        duration = this.duration ?: "",
        durationInSeconds = this.durationInSeconds ?: 0f,
        width = this.width ?: 0,
        height = this.height ?: 0,
        expandedWidth = this.expandedWidth ?: 0,
        expandedHeight = this.expandedHeight ?: 0,
        maintainAspectRatio = this.maintainAspectRatio ?: false,
        scalable = this.scalable ?: false,
        staticResource = checkNotNull(this.staticResource) {
            "invalid frame-ad data: static resource can't be null"
        },
        staticResourceCreativeType = this.staticResourceCreativeType ?: "",
        trackingEvents = trackingEvents.flatMap { it.beacons }.distinct())
}
