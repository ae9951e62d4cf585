/*
 * Builds OVP request inputs from session items and device capabilities, and converts schedule and
 * TalviRia models into ad playout models. toClientConfig combines toVideoCodecType,
 * toVideoResolution and toSupportedFormats with the device's DRM security level into one
 * DeviceParams. The list mappers either skip incomplete entries or keep every entry one-for-one.
 */
package com.sky.core.player.sdk.platform.ovp.internal

import com.sky.core.player.sdk.platform.ovp.internal.client.DeviceParams
import com.sky.core.player.sdk.sessionController.SessionCapabilities
import com.sky.core.player.sdk.util.Capabilities
import ovp.playback.AssetSubtitles
import ovp.playback.Robustness
import app.playout.VideoFormat2
import app.player3.DrmType
import app.player3.OvpSessionItem
import playback.assets.ContentIdPayload
import playback.assets.NoPin
import playback.assets.OverridePin
import playback.assets.SealedPayloadBase
import playback.assets.SealedPinBase
import playback.assets.StreamUrlPayload
import playback.assets.UseProvidedPin
import playback.payload.TalviRia
import com.sky.sps.api.play.live.OvpSchedule
import app.ads.playout.Schedule
import app.ads.playout.ScheduleRestriction
import app.ads.playout.RestrictionType
import app.ads.playout.TalviRia as TrackGroup

fun OvpSessionItem.toPlaybackMode(): SealedPinBase {
    // Empty or whitespace-only PINs become null. A non-blank PIN is kept as is, surrounding spaces
    // included.
    val parentalPinTrimmed = sessionData.pin?.takeIf { it.isNotBlank() }

    return when {
        // Override takes precedence over a provided PIN
        sessionData.isPinOverride -> OverridePin

        // Non-blank PIN from the session data
        parentalPinTrimmed != null -> UseProvidedPin(parentalPinTrimmed)

        else -> NoPin
    }
}

/**
 * Null defers to the capabilities' own effective resolution, or HD if that is null. True gives UHD
 * when either supportsUhd or the hardware reports 4K capability. False always caps the result at
 * HD.
 */
fun Capabilities.toVideoResolution(is4kEnabled: Boolean?): VideoFormat2 = when (is4kEnabled) {
    null -> this.getEffectiveResolution() ?: VideoFormat2.HD
    true -> if (this.supportsUhd() || this.getHardwareCapabilities().isHardware4kCapable()) VideoFormat2.UHD else VideoFormat2.HD
    else -> VideoFormat2.HD
}

/**
 * A non-null stream URL wins; otherwise the content ID is sent.
 */
fun OvpSessionItem.toContentSource(): SealedPayloadBase =
    streamUrl?.let { StreamUrlPayload(streamUrl = it) }
        ?: ContentIdPayload(contentId = contentId)

fun Capabilities.toClientConfig(is4kEnabled: Boolean?): DeviceParams {
    // The list returned here is used as the HDR format list for the colour-space field below.
    val supportsHdr = this@toClientConfig.getSupportedAudioOutputs()
    val supportsDolbyVision81 = this@toClientConfig.getHardwareCapabilities().isHardwareDolbyVisionCapable()

    // Check if capabilities provide Dolby Vision 8.1 detection
    val hasDolbyVision81 = (this@toClientConfig as? SessionCapabilities)
        ?.hasDolbyVision81() ?: false

    return DeviceParams(
        videoCodec = this@toClientConfig.getVideoCodec().toVideoCodecType(),
        maxVideoFormat = this@toClientConfig.toVideoResolution(is4kEnabled),
        colorSpace = supportsHdr.toSupportedFormats(supportsDolbyVision81, hasDolbyVision81),
        robustness = Robustness.fromLevel(this@toClientConfig.getHardwareCapabilities().getHardwareDrmSecurityLevel())
    )
}

fun AssetSubtitles.toDrmType(): DrmType = when (this) {
    AssetSubtitles.PLAYREADY -> DrmType.PlayReady
    AssetSubtitles.VGC -> DrmType.VGC
    AssetSubtitles.NONE -> DrmType.None
    AssetSubtitles.WIDEVINE -> DrmType.Widevine
}

fun TalviRia.NamedValue.toTrackEntry() = TrackGroup.NamedValue(
    name = this.name,
    value = this.value,
    isDefault = this.isDefault
)

/**
 * Groups without an id are dropped, so the result can be shorter than the input.
 */
fun List<OvpSchedule>.toMediaGroups(): List<Schedule> =
    mapNotNull { mediaGroup ->
        mediaGroup.id?.let { groupName ->
            val mappedRestrictions = mediaGroup.restrictions?.map { restriction ->
                val restrictionType = RestrictionType.entries.firstOrNull { it.value == restriction.type }
                    ?: RestrictionType.NONE

                ScheduleRestriction(
                    type = restrictionType
                )
            }
            Schedule(groupName, mappedRestrictions)
        }
    }

/**
 * Produces one group per input, in the same order. Value map keys are kept, and each value is
 * converted with toTrackEntry.
 */
fun List<TalviRia>.toTrackGroups(): List<TrackGroup> =
    map { talviRia ->
        TrackGroup(
            variableName = talviRia.variableName,
            values = talviRia.values.mapValues { (_, value) ->
                value.toTrackEntry()
            }
        )
    }
