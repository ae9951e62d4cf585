/*
 * Holds a load request passed across the JS bridge, with playback settings such as autoplay, CDN,
 * languages, DRM and start position. The finalStartPositionMs getter scales position by 1000 into
 * milliseconds. For Linear and SingleLiveEvent playback types, which FormatTypeUtil resolves from
 * type, it moves any nonzero value 60 seconds later. asMap flattens a few fields into string pairs
 * for analytics, naming two of the keys through the supplied AnalyticsValueNamer.
 */
package com.sky.core.player.sdk.bridge.api.js.data

import com.sky.core.player.sdk.bridge.api.container.AnalyticsValueNamer
import com.sky.core.player.sdk.bridge.api.container.data.AnalyticsValue
import com.sky.core.player.sdk.bridge.api.js.JsApi
import com.sky.core.player.sdk.bridge.internal.utils.FormatTypeUtil
import com.sky.core.player.sdk.common.DVRWindowMode
import com.sky.core.player.sdk.common.ovp.PlaybackType

/**
 * This represents the CTV Native Load Request
 */
@JsApi
data class CTVNativeLoadData(
    val autoplay: Boolean = true,
    val muted: Boolean = false,
    val cdn: Cdn,
    val custom: CustomData,
    val defaultAudioLanguage: String? = null,
    val defaultTextLanguage: String? = null,
    val position: Float,
    val type: Int,
    val streamFormatType: Int,
    val drmConfiguration: DrmConfiguration? = null,
    @Deprecated("dvrWindowMode is deprecated")
    val dvrWindowMode: DVRWindowMode? = null,
    val playerCapabilitySettings: PlayerCapabilitySettings? = null,
    val audioCodecFallback: Boolean = false,
    val startAtDate: Long? = null,
) {
    val finalStartPositionMs: Long
        get() {
            // Truncates after scaling, so 1.5f gives 1500 and a value under 0.001 gives 0; this
            // local shadows the property.
            val position: Long = (position * 1000L).toLong()
            return when (FormatTypeUtil.getPlaybackType(type)) {
                PlaybackType.Linear,
                PlaybackType.SingleLiveEvent,
                    -> {
                    // A zero position stays 0 instead of becoming 60000.
                    if (position == 0L) {
                        0L
                    } else {
                        // Start live content at default offset (1:00)
                        val playerStartPositionMs = position + 60000L
                        // Example: position 30f gives 30000 + 60000 = 90000 ms.
                        playerStartPositionMs
                    }
                }
                else -> position
            }
        }

    internal fun asMap(analyticsValueNamer: AnalyticsValueNamer, includeAll: Boolean = false): Map<String, String> {
        return buildMap {
            // Missing reporting data falls back to empty strings, so these keys are always
            // present.
            put(analyticsValueNamer.toAnalyticsName(AnalyticsValue.UserId), custom.nativeReporting?.userId ?: "")
            put(analyticsValueNamer.toAnalyticsName(AnalyticsValue.AssetId), custom.nativeReporting?.assetMetadata?.id ?: "")
            put("assetPlayerCapabilities", playerCapabilitySettings?.toString() ?: "")
            put("assetUrl", cdn.url)
            if (includeAll) {
                put("assetNativeData", "${this@CTVNativeLoadData}")
            }
        }
    }
}
