/*
 * Converts the player SDK's own models into the common models used by addons: DRM and playback
 * types, each piece of an OVP playout response, and session items. Every mapper is a toCommon
 * extension, and composite mappers call the smaller ones for their nested fields.
 * PlayoutResponse.toCommon is the main entry point: it maps session, protection, asset, heartbeat,
 * third-party data and bookmark, then adds the subtype-specific fields. Enum mappers translate
 * case by case. Optional nested objects stay null when absent, and no state is kept between calls.
 */
package com.sky.core.player.sdk.common.ovp

import com.sky.core.player.addon.common.playout.CommonDrmType
import com.sky.core.player.addon.common.playout.CommonPlaybackType
import com.sky.core.player.addon.common.playout.CommonPlayoutResponseData
import com.sky.core.player.addon.common.session.CommonSessionItem
import com.sky.core.player.sdk.data.DownloadSessionItem
import com.sky.core.player.sdk.data.DrmType
import com.sky.core.player.sdk.data.OvpSessionItem
import com.sky.core.player.sdk.data.RawSessionItem
import com.sky.core.player.sdk.data.SessionItem

/**
 * Only Widevine, VGC and PlayReady have a named counterpart; the else branch sends any other
 * DrmType value to CommonDrmType.None.
 */
fun DrmType.toCommon(): CommonDrmType =
    when (this) {
        DrmType.Widevine -> CommonDrmType.Widevine
        DrmType.VGC -> CommonDrmType.VGC
        DrmType.PlayReady -> CommonDrmType.PlayReady
        else -> CommonDrmType.None
    }

/**
 * The when has no else branch, so a new PlaybackType value stops this from compiling until it is
 * given a mapping.
 */
fun PlaybackType.toCommon(): CommonPlaybackType {
    return when (this) {
        PlaybackType.VOD -> CommonPlaybackType.Vod
        PlaybackType.Clip -> CommonPlaybackType.Clip
        // VerticalClip collapses into Clip, so common-model consumers cannot tell a vertical clip
        // from a normal one.
        PlaybackType.VerticalClip -> CommonPlaybackType.Clip
        PlaybackType.Preview -> CommonPlaybackType.Preview
        PlaybackType.Linear -> CommonPlaybackType.Linear
        PlaybackType.SingleLiveEvent -> CommonPlaybackType.SingleLiveEvent
        PlaybackType.FullEventReplay -> CommonPlaybackType.FullEventReplay
        PlaybackType.Download -> CommonPlaybackType.Download
    }
}

// region OVP to Common Models
fun OVP.AdInstructions.toCommon(): CommonPlayoutResponseData.AdInstructions {
    // The two missing-value defaults differ on purpose in effect. With both flags null, the result
    // has pre-roll false and mid-roll true, so mid-roll DAI stays on unless the response
    // explicitly disables it.
    return CommonPlayoutResponseData.AdInstructions(
        daiPreRollEnabled = daiPreRollEnabled ?: false,
        daiMidRollEnabled = daiMidRollEnabled ?: true
    )
}

fun OVP.Asset.toCommon(): CommonPlayoutResponseData.Asset {
    // Endpoints keep their order and are each converted by Cdn.toCommon; an empty endpoint list
    // yields an empty list.
    return CommonPlayoutResponseData.Asset(
        endpoints = endpoints.map { it.toCommon() },
        format = format.toCommon()
    )
}

fun OVP.AudioCodec.toCommon(): CommonPlayoutResponseData.AudioCodec =
    when (this) {
        OVP.AudioCodec.PCM -> CommonPlayoutResponseData.AudioCodec.PCM
        OVP.AudioCodec.DolbyE -> CommonPlayoutResponseData.AudioCodec.DolbyE
        OVP.AudioCodec.WMA9 -> CommonPlayoutResponseData.AudioCodec.WMA9
        OVP.AudioCodec.AAC -> CommonPlayoutResponseData.AudioCodec.AAC
        OVP.AudioCodec.Atmos -> CommonPlayoutResponseData.AudioCodec.Atmos
        OVP.AudioCodec.AC3 -> CommonPlayoutResponseData.AudioCodec.AC3
        OVP.AudioCodec.EAC3 -> CommonPlayoutResponseData.AudioCodec.EAC3
        OVP.AudioCodec.Unknown -> CommonPlayoutResponseData.AudioCodec.Unknown
    }

fun OVP.Bookmark.toCommon(): CommonPlayoutResponseData.Bookmark {
    return CommonPlayoutResponseData.Bookmark(positionMS = positionMS)
}

fun OVP.Capabilities.toCommon(): CommonPlayoutResponseData.Capabilities {
    // Transport, protection and container are copied unchanged, while the codec and color-space
    // enums go through their own mappers.
    return CommonPlayoutResponseData.Capabilities(
        transport = transport,
        protection = protection,
        vCodec = vCodec.toCommon(),
        aCodec = aCodec.toCommon(),
        container = container,
        colorSpace = colorSpace.toCommon()
    )
}

fun OVP.Cdn.toCommon(): CommonPlayoutResponseData.Cdn {
    return CommonPlayoutResponseData.Cdn(
        url = url,
        adsUrl = adsUrl,
        name = name,
        priority = priority,
        original = original
    )
}

fun OVP.ColorSpace.toCommon(): CommonPlayoutResponseData.ColorSpace =
    when (this) {
        OVP.ColorSpace.PQ -> CommonPlayoutResponseData.ColorSpace.PQ
        OVP.ColorSpace.DisplayHDR -> CommonPlayoutResponseData.ColorSpace.DisplayHDR
        OVP.ColorSpace.HDR10 -> CommonPlayoutResponseData.ColorSpace.HDR10
        OVP.ColorSpace.HDR10Plus -> CommonPlayoutResponseData.ColorSpace.HDR10Plus
        OVP.ColorSpace.DolbyVision -> CommonPlayoutResponseData.ColorSpace.DolbyVision
        OVP.ColorSpace.HLG -> CommonPlayoutResponseData.ColorSpace.HLG
        OVP.ColorSpace.SLHDR1 -> CommonPlayoutResponseData.ColorSpace.SLHDR1
        OVP.ColorSpace.SDR -> CommonPlayoutResponseData.ColorSpace.SDR
        OVP.ColorSpace.Unknown -> CommonPlayoutResponseData.ColorSpace.Unknown
    }

fun OVP.ComscoreData.toCommon(): CommonPlayoutResponseData.ComscoreData {
    return CommonPlayoutResponseData.ComscoreData(
        userId = userId,
        contentId = contentId
    )
}

fun OVP.ConvivaData.toCommon(): CommonPlayoutResponseData.ConvivaData {
    return CommonPlayoutResponseData.ConvivaData(
        userId = userId
    )
}

fun OVP.FreewheelData.toCommon(): CommonPlayoutResponseData.FreewheelData {
    return CommonPlayoutResponseData.FreewheelData(
        userId = userId,
        contentId = contentId,
        adCompatibilityEncodingProfile = adCompatibilityEncodingProfile,
        adCompatibilityLegacyVodSupport = adCompatibilityLegacyVodSupport
    )
}

fun OVP.Heartbeat.toCommon(): CommonPlayoutResponseData.Heartbeat {
    return CommonPlayoutResponseData.Heartbeat(
        url = url,
        frequency = frequency,
        allowedMissed = allowedMissed
    )
}

fun OVP.NielsenTrackingType.toCommon(): CommonPlayoutResponseData.NielsenTrackingType {
    return when (this) {
        OVP.NielsenTrackingType.DTVR -> CommonPlayoutResponseData.NielsenTrackingType.DTVR
        OVP.NielsenTrackingType.DCR -> CommonPlayoutResponseData.NielsenTrackingType.DCR
        OVP.NielsenTrackingType.None -> CommonPlayoutResponseData.NielsenTrackingType.None
    }
}

fun OVP.Protection.toCommon(): CommonPlayoutResponseData.Protection {
    return CommonPlayoutResponseData.Protection(
        type = type.toCommon(),
        assetId = assetId,
        licenceToken = licenceToken,
        userId = userId,
        licenceAcquisitionUrl = licenceAcquisitionUrl,
        deviceId = deviceId,
        contentReference = contentReference
    )
}

fun OVP.Session.Original.toCommon(): CommonPlayoutResponseData.Session.Original {
    return CommonPlayoutResponseData.Session.Original(
        streamUrl = streamUrl,
        adsUrl = adsUrl
    )
}

/**
 * The nested original session is converted with Original.toCommon, so the SSAI result keeps both
 * the modified and unmodified stream and ads URLs.
 */
fun OVP.Session.SSAIModified.toCommon(): CommonPlayoutResponseData.Session.SSAIModified {
    return CommonPlayoutResponseData.Session.SSAIModified(
        streamUrl = streamUrl,
        adsUrl = adsUrl,
        originalSession = originalSession.toCommon(),
        resultCode = resultCode
    )
}

/**
 * Inside each branch the smart cast makes toCommon resolve statically to the more specific
 * extension for Original or SSAIModified. This is delegation, not recursion into this function.
 */
fun OVP.Session.toCommon(): CommonPlayoutResponseData.Session {
    return when (this) {
        is OVP.Session.Original -> toCommon()
        is OVP.Session.SSAIModified -> toCommon()
    }
}

/**
 * Each partner block is optional and is mapped independently, so a missing Comscore block still
 * lets Conviva and Freewheel through.
 */
fun OVP.ThirdParty.toCommon(): CommonPlayoutResponseData.ThirdParty {
    return CommonPlayoutResponseData.ThirdParty(
        comscore = comscore?.toCommon(),
        conviva = conviva?.toCommon(),
        freewheel = freewheel?.toCommon()
    )
}

fun OVP.VideoCodec.toCommon(): CommonPlayoutResponseData.VideoCodec =
    when (this) {
        OVP.VideoCodec.AVCI -> CommonPlayoutResponseData.VideoCodec.AVCI
        OVP.VideoCodec.DVCPRO100 -> CommonPlayoutResponseData.VideoCodec.DVCPRO100
        OVP.VideoCodec.IMX50 -> CommonPlayoutResponseData.VideoCodec.IMX50
        OVP.VideoCodec.H264 -> CommonPlayoutResponseData.VideoCodec.H264
        OVP.VideoCodec.H265 -> CommonPlayoutResponseData.VideoCodec.H265
        OVP.VideoCodec.WMV -> CommonPlayoutResponseData.VideoCodec.WMV
        OVP.VideoCodec.Unknown -> CommonPlayoutResponseData.VideoCodec.Unknown
    }
// endregion

// region PlayoutResponse to Common Model (main response mapping)
fun PlayoutResponse.toCommon(playbackType: PlaybackType): CommonPlayoutResponseData {
    // Session and protection are converted without null checks and are required. Asset, heartbeat,
    // third-party data and bookmark use safe calls and become null when absent.
    val commonPlaybackType = playbackType.toCommon()
    val commonSession = session.toCommon()
    val commonProtection = protection.toCommon()
    val commonAsset = asset?.toCommon()
    val commonHeartbeat = heartbeat?.toCommon()
    val commonThirdParty = thirdPartyData?.toCommon()
    val commonBookmark = bookmark?.toCommon()

    // Only some response subtypes carry a rating. Download and live responses always produce null
    // here, whatever the caller's playbackType.
    val rating: String? = when (this) {
        is DownloadResponse, is LivePlayoutResponse -> null
        is VodPlayoutResponse -> this.rating
        is FullEventReplayPlayoutResponse -> this.rating
        is PreviewPlayoutResponse -> this.rating
        is SingleLiveEventPlayoutResponse -> this.rating
    }

    val contentId = this.contentId

    val serviceKey = this.serviceKey

    // Only a single-live-event response supplies a duration; every other subtype maps to null.
    val durationMs: Long? = when (this) {
        is SingleLiveEventPlayoutResponse -> this.durationMs
        else -> null
    }

    val commonNielsenTrackingType = nielsenTrackingType?.toCommon()

    // This branch follows the playbackType argument, not the response subtype. Download drops ad
    // instructions even if the response has them. Every other type maps them when present; for
    // example, a VOD response without ad instructions yields null here, not the pre/mid-roll
    // defaults.
    val commonAdInstructions = when (playbackType) {
        PlaybackType.VOD -> adInstructions?.toCommon()
        PlaybackType.Clip -> adInstructions?.toCommon()
        PlaybackType.VerticalClip -> adInstructions?.toCommon()
        PlaybackType.Preview -> adInstructions?.toCommon()
        PlaybackType.Linear -> adInstructions?.toCommon()
        PlaybackType.SingleLiveEvent -> adInstructions?.toCommon()
        PlaybackType.FullEventReplay -> adInstructions?.toCommon()
        PlaybackType.Download -> null
    }

    // containsMandatoryPinEvents, contentId and serviceKey are passed through unchanged, with no
    // conversion.
    return CommonPlayoutResponseData(
        playbackType = commonPlaybackType,
        session = commonSession,
        protection = commonProtection,
        asset = commonAsset,
        heartbeat = commonHeartbeat,
        thirdPartyData = commonThirdParty,
        bookmark = commonBookmark,
        durationMs = durationMs,
        rating = rating,
        contentId = contentId,
        serviceKey = serviceKey,
        containsMandatoryPinEvents = containsMandatoryPinEvents,
        adInstructions = commonAdInstructions,
        nielsenTrackingType = commonNielsenTrackingType
    )
}
// endregion

// region SessionItem to Common Session Item
fun SessionItem.toCommon(): CommonSessionItem {
    // As with Session.toCommon, each branch's smart cast selects the subtype-specific extension
    // below. The when lists three subtypes without an else branch.
    return when (this) {
        is OvpSessionItem -> this.toCommon()
        is RawSessionItem -> this.toCommon()
        is DownloadSessionItem -> this.toCommon()
    }
}

/**
 * Download items use the wrapped item's asset id as content id, and their content type is always
 * the Download mapping. They do not read a type from the item.
 */
fun DownloadSessionItem.toCommon(): CommonSessionItem = CommonSessionItem(
    contentId = this.item.assetId,
    contentType = PlaybackType.Download.toCommon()
)

fun OvpSessionItem.toCommon(): CommonSessionItem = CommonSessionItem(
    contentId = this.contentId,
    contentType = this.assetType.toCommon()
)

/**
 * Only the first manifest URL becomes the content id. first() throws NoSuchElementException when
 * manifestUrls is empty.
 */
fun RawSessionItem.toCommon(): CommonSessionItem = CommonSessionItem(
    contentId = this.manifestUrls.first(),
    contentType = this.assetType.toCommon()
)
// endregion
