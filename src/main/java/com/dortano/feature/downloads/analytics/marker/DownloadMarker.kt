/*
 * Models a download analytics event as a Moshi-serializable data class whose event name is also
 * handed to BaseMarker; attributes stay private and reach callers and the JSON adapter only
 * through getAttributes.
 */
package com.dortano.feature.downloads.analytics.marker

import analytics.BaseMarker
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import events.EventType
import java.time.Instant

@JsonClass(generateAdapter = true)
data class DownloadMarker(
    @Json(name = "contentId") val contentId: String,
    @Json(name = "isFinished") val isFinished: Boolean = false,
    @Json(name = "startedTime") val startedTime: Instant? = null,
    @Json(name = "eventName") val eventName: String,
    @Json(name = "attributes") private val attributes: Map<String, Any>? = null,
) : BaseMarker(eventName = eventName) {

    /**
     * Builds a marker from an EventType by taking eventType.eventName, packing the asset fields
     * into the attributes map (concurrency is boxed into the Any values) and leaving isFinished at
     * its default false.
     */
    constructor(
        contentId: String,
        eventType: EventType,
        assetId: String,
        assetName: String,
        assetType: String,
        downloadQuality: String,
        concurrency: Int,
        startedTime: Instant?
    ) : this(
        contentId = contentId,
        eventName = eventType.eventName,
        attributes = mapOf(
            "assetId" to assetId,
            "assetName" to assetName,
            "assetType" to assetType,
            "downloadQuality" to downloadQuality,
            "concurrency" to concurrency
        ),
        startedTime = startedTime
    )

    /**
     * Returns the map as stored, so a marker built without attributes yields null.
     */
    override fun getAttributes() = attributes
}
