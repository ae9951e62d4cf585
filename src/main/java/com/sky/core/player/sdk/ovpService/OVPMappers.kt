/*
 * Converts between the SPS playback payload enums and the SDK's own OVP and common types, with no
 * shared state. Inbound conversions turn SPS ad instructions, codecs, colour spaces and Nielsen
 * tracking into OVP values. Outbound conversions turn device capabilities such as colour spaces,
 * journey context, maximum format and codec into SPS values. Colour space goes inbound in two
 * steps: SPS values become OVP.ColorSpace, and then the list form keeps only the values that have
 * a SupportedColorSpace.
 */
package com.sky.core.player.sdk.ovpService

import com.sky.core.player.sdk.common.JourneyContext
import com.sky.core.player.sdk.common.MaxVideoFormat
import com.sky.core.player.sdk.common.SupportedColorSpace
import com.sky.core.player.sdk.common.VideoCodecType
import com.sky.core.player.sdk.common.ovp.OVP
import com.sky.sps.api.play.payload.AdInstructions
import com.sky.sps.api.play.payload.NielsonTrackingType
import com.sky.sps.api.play.payload.SpsACodec
import com.sky.sps.api.play.payload.SpsColorSpace
import com.sky.sps.api.play.payload.SpsMaxVideoFormat
import com.sky.sps.api.play.payload.SpsVCodec
import com.sky.sps.network.header.SpsJourneyContext

internal fun AdInstructions.toCvsdkAdInstructions(): OVP.AdInstructions {
    return OVP.AdInstructions(
        daiPreRollEnabled,
        daiMidRollEnabled
    )
}

/**
 * Each `when` has no else branch, so adding an enum constant without mapping it stops compilation.
 */
fun SpsACodec.toCvsdkAudioCodec(): OVP.AudioCodec {
    return when (this) {
        SpsACodec.EAC3 -> OVP.AudioCodec.EAC3
        SpsACodec.WMA -> OVP.AudioCodec.WMA9
        SpsACodec.AAC -> OVP.AudioCodec.AAC
    }
}

/**
 * Both null and OVP.ColorSpace.Unknown give null, which lets toCvsdkColorSpaces drop them.
 */
fun OVP.ColorSpace?.toCvsdkColorSpace(): SupportedColorSpace? {
    return when (this) {
        OVP.ColorSpace.DolbyVision -> SupportedColorSpace.DOLBY_VISION
        OVP.ColorSpace.HDR10 -> SupportedColorSpace.HDR_10
        OVP.ColorSpace.SDR -> SupportedColorSpace.SDR
        else -> null
    }
}

/**
 * Null and any value not listed become Unknown, including SpsColorSpace.HLG.
 */
fun SpsColorSpace?.toCvsdkColorSpace(): OVP.ColorSpace {
    return when (this) {
        SpsColorSpace.DOLBYVISION -> OVP.ColorSpace.DolbyVision
        SpsColorSpace.HDR10 -> OVP.ColorSpace.HDR10
        SpsColorSpace.SDR -> OVP.ColorSpace.SDR
        else -> OVP.ColorSpace.Unknown
    }
}

/**
 * For example, [SDR, Unknown, HDR10] becomes [SDR, HDR_10].
 */
fun List<OVP.ColorSpace>.toCvsdkColorSpaces(): List<SupportedColorSpace> {
    return this.mapNotNull { it.toCvsdkColorSpace() }
}

internal fun NielsonTrackingType.toCvsdkNielsenTrackingType(): OVP.NielsenTrackingType {
    return when (this) {
        NielsonTrackingType.DTVR -> OVP.NielsenTrackingType.DTVR
        NielsonTrackingType.DCR -> OVP.NielsenTrackingType.DCR
        NielsonTrackingType.NOT_REQUIRED -> OVP.NielsenTrackingType.None
    }
}

fun SpsVCodec.toCvsdkVideoCodec(): OVP.VideoCodec {
    return when (this) {
        SpsVCodec.H265 -> OVP.VideoCodec.H265
        SpsVCodec.H264 -> OVP.VideoCodec.H264
        SpsVCodec.WMV -> OVP.VideoCodec.WMV
        // VC1 has no OVP counterpart here, so it reports Unknown.
        SpsVCodec.VC1 -> OVP.VideoCodec.Unknown
    }
}

fun SupportedColorSpace.toSpsColorSpace(): SpsColorSpace {
    return when (this) {
        SupportedColorSpace.SDR -> SpsColorSpace.SDR
        SupportedColorSpace.HDR_10 -> SpsColorSpace.HDR10
        SupportedColorSpace.DOLBY_VISION -> SpsColorSpace.DOLBYVISION
        SupportedColorSpace.HLG -> SpsColorSpace.HLG
    }
}

fun List<SupportedColorSpace>.toSpsColorSpaces(): List<SpsColorSpace> {
    // The list is sorted by ascending priority before mapping, and sortedBy is stable, so entries
    // with equal priority keep their input order.
    return this.sortedBy { it.priority }.map { it.toSpsColorSpace() }
}

fun JourneyContext?.toSpsJourneyContext(): SpsJourneyContext? {
    // This matches by constant name, so valueOf throws IllegalArgumentException when
    // SpsJourneyContext has no constant with the same name; null input returns null.
    return this?.let { SpsJourneyContext.valueOf(it.name) }
}

fun MaxVideoFormat.toSpsMaxVideoFormat(): SpsMaxVideoFormat {
    return when (this) {
        MaxVideoFormat.SD_FORMAT -> SpsMaxVideoFormat.SD
        MaxVideoFormat.HD_FORMAT -> SpsMaxVideoFormat.HD
        MaxVideoFormat.UHD_FORMAT -> SpsMaxVideoFormat.UHD
    }
}

fun VideoCodecType.toSpsVideoCodec(): SpsVCodec {
    return when (this) {
        VideoCodecType.VIDEO_H264 -> SpsVCodec.H264
        VideoCodecType.VIDEO_H265 -> SpsVCodec.H265
    }
}
