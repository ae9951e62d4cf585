/*
 * Converts playout response data from the shared addon model into this SDK's PlayoutResponse and
 * OVP types. The entry point picks one response builder from the session item's asset type. Each
 * builder copies the flat fields and hands the nested parts (session, protection, asset,
 * heartbeat, third-party data, bookmark, ad instructions) to the small toBase extensions further
 * down. All functions are stateless conversions with no shared state, so call order does not
 * matter.
 */
package com.sky.core.player.sdk.common.ovp

import com.sky.core.player.addon.common.playout.CommonDrmType
import com.sky.core.player.addon.common.playout.CommonPlaybackType
import com.sky.core.player.addon.common.playout.CommonPlayoutResponseData
import com.sky.core.player.sdk.data.DownloadSessionItem
import com.sky.core.player.sdk.data.DrmType
import com.sky.core.player.sdk.data.SessionItem

/**
 * The branch is chosen by sessionItem.assetType, never by anything inside the response data. For
 * example, a VerticalClip item goes through the VOD builder and yields a VodPlayoutResponse.
 * Because this when is an expression with no else, adding a PlaybackType value will not compile
 * until it gets a branch here.
 */
fun CommonPlayoutResponseData.toBase(sessionItem: SessionItem): PlayoutResponse = when (sessionItem.assetType) {
    PlaybackType.Linear -> mapLivePlayoutResponse(this)
    PlaybackType.VOD, PlaybackType.Clip, PlaybackType.VerticalClip -> mapVodPlayoutResponse(this)
    PlaybackType.FullEventReplay -> mapFerPlayoutResponse(this)
    PlaybackType.Download -> mapDownloadResponse(this, sessionItem)
    PlaybackType.SingleLiveEvent -> mapSlePlayoutResponse(this)
    PlaybackType.Preview -> mapPreviewPlayoutResponse(this)
}

/**
 * Preview is the only builder that never reads protection, heartbeat, third-party data or ad
 * instructions, so a preview response with a null protection still maps without throwing.
 */
private fun mapPreviewPlayoutResponse(data: CommonPlayoutResponseData) = PreviewPlayoutResponse(
    session = data.session.toBase(),
    asset = data.asset?.toBase(),
    rating = data.rating,
    bookmark = data.bookmark?.toBase(),
    contentId = data.contentId,
    serviceKey = data.serviceKey,
    containsMandatoryPinEvents = data.containsMandatoryPinEvents,
    nielsenTrackingType = data.nielsenTrackingType?.toBase(),
)

/**
 * A null protection throws a NullPointerException here, as it does in every builder except
 * Preview. The cast for recordId throws ClassCastException unless the item is a
 * DownloadSessionItem, which toBase ensures by routing only Download items here. After that cast,
 * sessionItem is treated as a DownloadSessionItem for the arguments that follow it.
 */
private fun mapDownloadResponse(data: CommonPlayoutResponseData, sessionItem: SessionItem) =
    DownloadResponse(
        session = data.session.toBase(),
        protection = data.protection!!.toBase(),
        asset = data.asset?.toBase(),
        heartbeat = data.heartbeat?.toBase(),
        thirdParty = data.thirdPartyData?.toBase(),
        contentId = data.contentId,
        recordId = (sessionItem as DownloadSessionItem).recordId,
        offlineMetadata = sessionItem.item.offlineMetadata(),
        bookmark = data.bookmark?.toBase(),
        nielsenTrackingType = data.nielsenTrackingType?.toBase(),
    )

/**
 * Copies exactly the same fields as the VOD builder, including rating and bookmark, but produces a
 * FullEventReplayPlayoutResponse.
 */
private fun mapFerPlayoutResponse(data: CommonPlayoutResponseData) =
    FullEventReplayPlayoutResponse(
        session = data.session.toBase(),
        protection = data.protection!!.toBase(),
        asset = data.asset?.toBase(),
        heartbeat = data.heartbeat?.toBase(),
        thirdParty = data.thirdPartyData?.toBase(),
        rating = data.rating,
        bookmark = data.bookmark?.toBase(),
        contentId = data.contentId,
        nielsenTrackingType = data.nielsenTrackingType?.toBase(),
        adInstructions = data.adInstructions?.toBase(),
    )

/**
 * Live responses carry serviceKey and the mandatory-PIN flag instead of the rating and bookmark
 * used for on-demand types.
 */
private fun mapLivePlayoutResponse(data: CommonPlayoutResponseData) =
    LivePlayoutResponse(
        session = data.session.toBase(),
        protection = data.protection!!.toBase(),
        asset = data.asset?.toBase(),
        heartbeat = data.heartbeat?.toBase(),
        thirdParty = data.thirdPartyData?.toBase(),
        contentId = data.contentId,
        serviceKey = data.serviceKey,
        containsMandatoryPinEvents = data.containsMandatoryPinEvents,
        nielsenTrackingType = data.nielsenTrackingType?.toBase(),
        adInstructions = data.adInstructions?.toBase(),
    )

/**
 * Combines the live fields (serviceKey, PIN flag) with durationMs and rating, but takes no
 * bookmark.
 */
private fun mapSlePlayoutResponse(data: CommonPlayoutResponseData) =
    SingleLiveEventPlayoutResponse(
        session = data.session.toBase(),
        protection = data.protection!!.toBase(),
        asset = data.asset?.toBase(),
        heartbeat = data.heartbeat?.toBase(),
        thirdParty = data.thirdPartyData?.toBase(),
        contentId = data.contentId,
        serviceKey = data.serviceKey,
        durationMs = data.durationMs,
        rating = data.rating,
        containsMandatoryPinEvents = data.containsMandatoryPinEvents,
        nielsenTrackingType = data.nielsenTrackingType?.toBase(),
        adInstructions = data.adInstructions?.toBase(),
    )

/**
 * Shared by VOD, Clip and VerticalClip items, so all three produce the same response type.
 */
private fun mapVodPlayoutResponse(data: CommonPlayoutResponseData) =
    VodPlayoutResponse(
        session = data.session.toBase(),
        protection = data.protection!!.toBase(),
        asset = data.asset?.toBase(),
        heartbeat = data.heartbeat?.toBase(),
        thirdParty = data.thirdPartyData?.toBase(),
        rating = data.rating,
        bookmark = data.bookmark?.toBase(),
        contentId = data.contentId,
        nielsenTrackingType = data.nielsenTrackingType?.toBase(),
        adInstructions = data.adInstructions?.toBase(),
    )

/**
 * Vod becomes VOD. No CommonPlaybackType value maps to VerticalClip, so that asset type only
 * reaches toBase through the session item.
 */
fun CommonPlaybackType.toBase(): PlaybackType = when (this) {
    CommonPlaybackType.Linear -> PlaybackType.Linear
    CommonPlaybackType.Vod -> PlaybackType.VOD
    CommonPlaybackType.Download -> PlaybackType.Download
    CommonPlaybackType.SingleLiveEvent -> PlaybackType.SingleLiveEvent
    CommonPlaybackType.FullEventReplay -> PlaybackType.FullEventReplay
    CommonPlaybackType.Preview -> PlaybackType.Preview
    CommonPlaybackType.Clip -> PlaybackType.Clip
    CommonPlaybackType.LiveStb -> TODO()
    CommonPlaybackType.VodStb -> TODO()
}

/**
 * Each is-branch smart-casts the receiver, so the call resolves to the subtype-specific overload
 * below rather than recursing into this one. The when compiles without an else only because these
 * two subtypes cover the sealed Session.
 */
fun CommonPlayoutResponseData.Session.toBase(): OVP.Session = when (this) {
    is CommonPlayoutResponseData.Session.Original -> this.toBase()
    is CommonPlayoutResponseData.Session.SSAIModified -> this.toBase()
}

fun CommonPlayoutResponseData.Session.Original.toBase() = OVP.Session.Original(
    streamUrl,
    adsUrl,
)

/**
 * The wrapped original session is converted through the Original mapper, giving a nested
 * OVP.Session.Original. The resultCode is passed through unchanged.
 */
fun CommonPlayoutResponseData.Session.SSAIModified.toBase() = OVP.Session.SSAIModified(
    streamUrl,
    adsUrl,
    originalSession.toBase(),
    resultCode,
)

fun CommonPlayoutResponseData.ComscoreData.toBase() = OVP.ComscoreData(
    userId,
    contentId,
)

fun CommonPlayoutResponseData.ConvivaData.toBase() = OVP.ConvivaData(
    userId,
)

/**
 * Arguments are positional, so their order must match the OVP.FreewheelData constructor
 * parameters.
 */
fun CommonPlayoutResponseData.FreewheelData.toBase() = OVP.FreewheelData(
    userId,
    contentId,
    adCompatibilityEncodingProfile,
    adCompatibilityLegacyVodSupport,
)

/**
 * Frequency and allowedMissed are copied without any unit conversion.
 */
fun CommonPlayoutResponseData.Heartbeat.toBase() = OVP.Heartbeat(
    url,
    frequency,
    allowedMissed,
)

fun CommonPlayoutResponseData.NielsenTrackingType.toBase() = when (this) {
    CommonPlayoutResponseData.NielsenTrackingType.DTVR -> OVP.NielsenTrackingType.DTVR
    CommonPlayoutResponseData.NielsenTrackingType.DCR -> OVP.NielsenTrackingType.DCR
    CommonPlayoutResponseData.NielsenTrackingType.None -> OVP.NielsenTrackingType.None
}

/**
 * Only the DRM type is converted. Every other field is copied as-is, including null values.
 */
fun CommonPlayoutResponseData.Protection.toBase() = OVP.Protection(
    type = type.toBase(),
    assetId = assetId,
    licenceToken = licenceToken,
    userId = userId,
    licenceAcquisitionUrl = licenceAcquisitionUrl,
    contentReference = contentReference,
    deviceId = deviceId,
)

/**
 * Each provider block is optional and stays null in the result when absent from the response.
 */
fun CommonPlayoutResponseData.ThirdParty.toBase() = OVP.ThirdParty(
    comscore?.toBase(),
    conviva?.toBase(),
    freewheel?.toBase(),
)

/**
 * Endpoints are converted one by one in their original order, and an empty list stays empty. No
 * sorting by priority happens here.
 */
fun CommonPlayoutResponseData.Asset.toBase() = OVP.Asset(
    endpoints = this.endpoints.map { it.toBase() },
    format = this.format.toBase(),
)

/**
 * Transport, protection and container are copied raw. Only the codecs and colour space go through
 * enum conversion.
 */
fun CommonPlayoutResponseData.Capabilities.toBase() =
    OVP.Capabilities(
        transport = transport,
        protection = protection,
        vCodec = vCodec.toBase(),
        aCodec = aCodec.toBase(),
        container = container,
        colorSpace = colorSpace.toBase(),
    )

/**
 * Priority is copied as a value only. This conversion does not reorder CDNs.
 */
fun CommonPlayoutResponseData.Cdn.toBase() = OVP.Cdn(
    url = url,
    adsUrl = adsUrl,
    name = name,
    priority = priority,
    original = original,
)

/**
 * A one-to-one mapping with no else, so any new common codec constant breaks compilation until it
 * is mapped here. The colour space and audio codec mappings below follow the same rule.
 */
fun CommonPlayoutResponseData.VideoCodec.toBase() = when (this) {
    CommonPlayoutResponseData.VideoCodec.AVCI -> OVP.VideoCodec.AVCI
    CommonPlayoutResponseData.VideoCodec.DVCPRO100 -> OVP.VideoCodec.DVCPRO100
    CommonPlayoutResponseData.VideoCodec.IMX50 -> OVP.VideoCodec.IMX50
    CommonPlayoutResponseData.VideoCodec.H265 -> OVP.VideoCodec.H265
    CommonPlayoutResponseData.VideoCodec.H264 -> OVP.VideoCodec.H264
    CommonPlayoutResponseData.VideoCodec.WMV -> OVP.VideoCodec.WMV
    CommonPlayoutResponseData.VideoCodec.Unknown -> OVP.VideoCodec.Unknown
}

fun CommonPlayoutResponseData.ColorSpace.toBase() = when (this) {
    CommonPlayoutResponseData.ColorSpace.PQ -> OVP.ColorSpace.PQ
    CommonPlayoutResponseData.ColorSpace.DisplayHDR -> OVP.ColorSpace.DisplayHDR
    CommonPlayoutResponseData.ColorSpace.HDR10 -> OVP.ColorSpace.HDR10
    CommonPlayoutResponseData.ColorSpace.HDR10Plus -> OVP.ColorSpace.HDR10Plus
    CommonPlayoutResponseData.ColorSpace.DolbyVision -> OVP.ColorSpace.DolbyVision
    CommonPlayoutResponseData.ColorSpace.HLG -> OVP.ColorSpace.HLG
    CommonPlayoutResponseData.ColorSpace.SLHDR1 -> OVP.ColorSpace.SLHDR1
    CommonPlayoutResponseData.ColorSpace.SDR -> OVP.ColorSpace.SDR
    CommonPlayoutResponseData.ColorSpace.Unknown -> OVP.ColorSpace.Unknown
}

fun CommonPlayoutResponseData.AudioCodec.toBase() = when (this) {
    CommonPlayoutResponseData.AudioCodec.PCM -> OVP.AudioCodec.PCM
    CommonPlayoutResponseData.AudioCodec.DolbyE -> OVP.AudioCodec.DolbyE
    CommonPlayoutResponseData.AudioCodec.WMA9 -> OVP.AudioCodec.WMA9
    CommonPlayoutResponseData.AudioCodec.AAC -> OVP.AudioCodec.AAC
    CommonPlayoutResponseData.AudioCodec.Atmos -> OVP.AudioCodec.Atmos
    CommonPlayoutResponseData.AudioCodec.AC3 -> OVP.AudioCodec.AC3
    CommonPlayoutResponseData.AudioCodec.EAC3 -> OVP.AudioCodec.EAC3
    CommonPlayoutResponseData.AudioCodec.Unknown -> OVP.AudioCodec.Unknown
}

/**
 * The position stays in milliseconds on both sides.
 */
fun CommonPlayoutResponseData.Bookmark.toBase() = OVP.Bookmark(
    positionMS = this.positionMS,
)

/**
 * Both DAI flags are copied directly, and the pre-roll and mid-roll settings are kept independent.
 */
fun CommonPlayoutResponseData.AdInstructions.toBase() = OVP.AdInstructions(
    daiPreRollEnabled = this.daiPreRollEnabled,
    daiMidRollEnabled = this.daiMidRollEnabled,
)

/**
 * Unlike the other enum mappings, this one ends in else. Any CommonDrmType other than Widevine,
 * VGC or PlayReady, including one added later, becomes DrmType.None without a compile error.
 */
@Suppress("CyclomaticComplexMethod")
fun CommonDrmType.toBase() = when (this) {
    CommonDrmType.Widevine -> DrmType.Widevine
    CommonDrmType.VGC -> DrmType.VGC
    CommonDrmType.PlayReady -> DrmType.PlayReady
    else -> DrmType.None
}
