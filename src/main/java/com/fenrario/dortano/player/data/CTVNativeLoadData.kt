/*
 * Carries everything needed to load one asset: CDN, custom metadata, languages, a start position
 * in seconds, a stream type and optional DRM and capability settings. asMap flattens a few
 * reporting fields into strings, and finalStartPositionMs turns the position into the start offset
 * in milliseconds.
 */
package com.fenrario.dortano.player.data

import com.fenrario.dortano.player.capabilities.PlayerCapabilitySettings
import com.fenrario.dortano.player.coreVideoSDK.FormatTypeUtil
import com.sky.core.player.sdk.common.DVRWindowMode
import com.sky.core.player.sdk.common.ovp.PlaybackType

public data class CTVNativeLoadData(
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
    val dvrWindowMode: DVRWindowMode? = null,
    val playerCapabilitySettings: PlayerCapabilitySettings? = null,
    val audioCodecFallback: Boolean = false,
    val startAtDate: Long? = null
) {

    // Key load fields as strings; includeAll also adds the full toString()
    fun asMap(
        includeAll: Boolean = false
    ): Map<String, String> {
        val result = mutableMapOf<String, String>()
        // A missing nativeReporting, userId or asset id becomes an empty string, so all four keys
        // are always present.
        result["userId"] = custom.nativeReporting?.userId ?: ""
        result["assetId"] = custom.nativeReporting?.assetMetadata?.id ?: ""
        result["assetPlayerCapabilities"] = playerCapabilitySettings?.toString() ?: ""
        result["assetUrl"] = cdn.url
        if (includeAll) result["assetNativeData"] = toString()
        return result
    }

    // For linear and single live events a non-zero start position is moved on by 60 s
    val finalStartPositionMs: Long
        get() {
            // Position is in seconds, and the cast truncates sub-millisecond fractions: 12.5f
            // gives 12500.
            val positionMilli = (position * 1000).toLong()
            // Only type selects the playback type here; streamFormatType is not consulted.
            return when (FormatTypeUtil.getPlaybackType(type)) {
                PlaybackType.Linear, PlaybackType.SingleLiveEvent -> {
                    // Linear at position 30 gives 30000 + 60000 = 90000, while position 0 stays 0.
                    when (val i = if (positionMilli != 0L) 60000L else 0L) {
                        0L -> positionMilli
                        else -> positionMilli + i
                    }
                }
                else -> positionMilli
            }
        }
}
