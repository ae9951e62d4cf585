/*
 * Translates values between the SDK, OVP and playout models, each function handling one type in
 * one direction. Several are when-expressions with no else branch, so adding an entry to the
 * source type stops compilation until it is mapped. The two functions with nullable receivers send
 * null and unmatched values to an UNKNOWN or Unknown entry. The rest copy selected fields into a
 * new object of the target type, and toSupportedFormats filters and orders HDR formats before
 * converting each one through the private toHdrFormat.
 */
package com.sky.core.player.sdk.platform.ovp.internal

import com.sky.core.player.sdk.common.VideoCodec as FormatInfo
import com.sky.core.player.sdk.common.HdrFormat
import ovp.playback.AdInstructions
import ovp.playback.AudioCodec
import ovp.playback.AssetPlaybackInfo
import ovp.playback.ColorSpace
import ovp.playback.NielsenTrackingType
import ovp.playback.OvpExperience
import app.playout.DvrMode
import app.playout.Experience
import app.playout.UserExperienceHeartbeatStream as HeartbeatStream
import app.playout.AdInstructions as PlayoutAdInstructions
import app.playout.AudioCodec as PlayoutAudioCodec
import app.playout.VideoCodec
import app.playout.VideoColorSpace
import app.playout.VideoFormat2
import heartbeat.model.OvpHeartbeatStream

fun AssetPlaybackInfo.toVideoCodec(): VideoCodec = when (this) {
    AssetPlaybackInfo.WMV -> VideoCodec.WMV
    // VC1 has no playout equivalent here, so it is reported as Unknown rather than failing.
    AssetPlaybackInfo.VC1 -> VideoCodec.Unknown
    AssetPlaybackInfo.H265 -> VideoCodec.H265
    AssetPlaybackInfo.H264 -> VideoCodec.H264
}

/**
 * Matching is exact and case-sensitive, so null, "hd" or " HD" all give UNKNOWN.
 */
fun String?.parseResolution(): VideoFormat2 = when (this) {
    "SD" -> VideoFormat2.SD
    "HD" -> VideoFormat2.HD
    "UHD" -> VideoFormat2.UHD
    else -> VideoFormat2.UNKNOWN
}

fun ColorSpace?.toDynamicRange(): VideoColorSpace = when (this) {
    ColorSpace.HDR10 -> VideoColorSpace.HDR10
    ColorSpace.DOLBY_VISION -> VideoColorSpace.DolbyVision
    ColorSpace.DOLBY_VISION8_1 -> VideoColorSpace.DolbyVision81
    ColorSpace.SDR -> VideoColorSpace.SDR
    else -> VideoColorSpace.Unknown
}

fun NielsenTrackingType.toDrmRequirement(): DvrMode = when (this) {
    NielsenTrackingType.DTVR -> DvrMode.DTVR
    NielsenTrackingType.DCR -> DvrMode.DCR
    NielsenTrackingType.NOT_REQUIRED -> DvrMode.None
}

/**
 * Only the pre-roll and mid-roll DAI flags are carried across into the playout object.
 */
fun AdInstructions.toAudioInfo(): PlayoutAdInstructions = PlayoutAdInstructions(
    daiPreRollEnabled = this.daiPreRollEnabled,
    daiMidRollEnabled = this.daiMidRollEnabled
)

fun AudioCodec.toAudioCodec(): PlayoutAudioCodec = when (this) {
    AudioCodec.AAC -> PlayoutAudioCodec.AAC
    AudioCodec.WMA -> PlayoutAudioCodec.WMA9
    AudioCodec.EAC3 -> PlayoutAudioCodec.EAC3
}

fun OvpExperience.toVideoCapability(): Experience = Experience(
    xpToken = xpToken,
    cdnDecisionRefreshTime = cdnDecisionRefreshTime,
    prefetchAllowed = prefetchAllowed
)

fun Experience.toCodecRequest(): OvpExperience = OvpExperience(
    experienceType = this.experienceType,
    xpToken = xpToken,
    partOf = this.partOf
)

fun HeartbeatStream.toRange(): OvpHeartbeatStream = OvpHeartbeatStream(
    metadataToken = metadataToken,
    streamPosition = streamPosition
)

fun FormatInfo.toVideoCodecType() : AssetPlaybackInfo = when (this) {
    FormatInfo.VIDEO_H264 -> AssetPlaybackInfo.H264
    FormatInfo.VIDEO_H265 -> AssetPlaybackInfo.H265
}

/**
 * Sorts by ascending priority, keeping list order for equal priorities because the sort is stable.
 * It then drops DOLBY_VISION_8_1 unless both flags are true and maps every other entry. Example:
 * [DOLBY_VISION_8_1, SDR] with allowed true but requested false yields just [SDR]; with both flags
 * true it yields both, ordered by their priority values.
 */
fun List<HdrFormat>.toSupportedFormats(
    isDolbyVision81Allowed: Boolean,
    requestedDolbyVision81: Boolean
): List<ColorSpace> =
    this.sortedWith(compareBy(HdrFormat::priority))
        .mapNotNull { format ->
            when (format) {
                HdrFormat.DOLBY_VISION_8_1 -> {
                    if (isDolbyVision81Allowed && requestedDolbyVision81) {
                        format.toHdrFormat()
                    } else {
                        null
                    }
                }
                else -> format.toHdrFormat()
            }
        }

private fun HdrFormat.toHdrFormat(): ColorSpace = when (this) {
    HdrFormat.DOLBY_VISION_8_1 -> ColorSpace.DOLBY_VISION8_1
    HdrFormat.DOLBY_VISION -> ColorSpace.DOLBY_VISION
    HdrFormat.HDR_10 -> ColorSpace.HDR10
    HdrFormat.SDR -> ColorSpace.SDR
    HdrFormat.HLG -> ColorSpace.HLG
}
