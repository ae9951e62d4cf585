package com.sky.core.player.sdk.bridge.api.js.data

import com.sky.core.player.sdk.bridge.api.js.JsApi

/**
 * Represents an ad in the manifest.
 *
 * @param periodId The period id for the ad.
 * @param periodStartTimeInSeconds The start time in seconds.
 * @param eventDurationInSeconds The duration in seconds.
 * @param eventData The event data.
 * @param rawEventData The raw event data.
 */
@JsApi
data class ManifestAd constructor(
    val periodId: String,
    val periodStartTimeInSeconds: Double,
    val eventDurationInSeconds: Double,
    val eventData: String?,
    val rawEventData: String
)
