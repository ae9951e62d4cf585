/*
 * Adapts the player SDK's OVP requests to a lazily created SPS library API and maps the SPS
 * callbacks back onto Completable results. Live, VOD and event playouts share one path: each
 * builds SpsCommonPlayoutParams from device capabilities and a fixed third-party list, then passes
 * a callback from getSpsCallback that routes success into processSpsPayload. processSpsPayload
 * validates endpoints, builds session, protection, asset and third-party data, and picks the
 * response class from the PlaybackType. While doing so, getHeartBeat stores heartbeat state in
 * initHeartbeatParams or basePlayEvents, which sendHeartbeat later reads, so a playout must be
 * processed before heartbeats can be sent. Preview and download responses take their own mapping
 * paths.
 */
package com.sky.core.player.sdk.ovpService

import com.sky.core.player.sdk.common.ovp.OVP
import com.sky.core.player.sdk.data.DrmType
import com.sky.core.player.sdk.data.OvpSessionItem
import com.sky.core.player.sdk.exception.OvpException
import com.sky.sps.api.common.SpsPinMode
import com.sky.sps.api.common.payload.SpsFormatPayload
import com.sky.sps.api.play.payload.OvpProtectionType
import com.sky.sps.api.play.payload.SpsBasePlayResponsePayload
import com.sky.sps.api.play.payload.SpsEndpointPayloadWithAds
import com.sky.sps.errors.SpsError
import com.sky.sps.errors.SpsServerError
import com.sky.core.player.sdk.common.Completable
import com.sky.core.player.sdk.common.JourneyContext
import com.sky.core.player.sdk.common.ovp.DeleteBatchDownloadsResponse
import com.sky.core.player.sdk.common.ovp.DownloadStatus
import com.sky.core.player.sdk.common.ovp.FetchDownloadOptions
import com.sky.core.player.sdk.common.ovp.FullEventReplayPlayoutResponse
import com.sky.core.player.sdk.common.ovp.InitiateDownloadResponse
import com.sky.core.player.sdk.common.ovp.LivePlayoutResponse
import com.sky.core.player.sdk.common.ovp.ParentalPinResponse
import com.sky.core.player.sdk.common.ovp.PlaybackType
import com.sky.core.player.sdk.common.ovp.PlayoutResponse
import com.sky.core.player.sdk.common.ovp.PreviewPlayoutResponse
import com.sky.core.player.sdk.common.ovp.SingleLiveEventPlayoutResponse
import com.sky.core.player.sdk.common.ovp.VodPlayoutResponse
import com.sky.core.player.sdk.data.DrmInitResponse
import com.sky.core.player.sdk.data.SessionMetadata
import com.sky.core.player.sdk.util.Capabilities
import com.sky.sps.api.common.AssetId
import com.sky.sps.api.common.ProviderVariantId
import com.sky.sps.api.common.SpsCallType
import com.sky.sps.api.common.SpsCommonPlayoutParams
import com.sky.sps.api.common.SpsContentIdentification
import com.sky.sps.api.downloads.init.SpsInitDLResponsePayload
import com.sky.sps.api.play.event.SpsEventResponsePayload
import com.sky.sps.api.play.live.SpsPlayLiveResponsePayload
import com.sky.sps.api.play.payload.SpsBasePlayEvents
import com.sky.sps.api.play.payload.SpsInitHeartbeatParams
import com.sky.sps.api.play.payload.SpsThirdParty
import com.sky.sps.api.play.preview.SpsPreviewResponsePayload
import com.sky.sps.api.play.vod.SpsPlayVodResponsePayload
import com.sky.sps.client.DeviceParams
import com.sky.sps.client.SpsCallback
import com.sky.sps.client.SpsLibraryApi
import com.sky.sps.utils.SkyLog
import kotlin.time.DurationUnit
import kotlin.time.toDuration

/**
 * The first argument is passed as null. The remaining three fields are copied from the playout
 * payload for the third-party data in processSpsPayload.
 */
private fun createFreeWheelData(payload: SpsBasePlayResponsePayload<out SpsFormatPayload, out SpsEndpointPayloadWithAds>): OVP.FreewheelData {
    return OVP.FreewheelData(
        null,
        payload.freewheelContentId,
        payload.freewheelAdCompatibilityEncodingProfile,
        payload.freewheelAdCompatibilityLegacyVodSupport
    )
}

// Always throws
private val OvpSessionItem.pinMode: SpsPinMode
    get() = throw NullPointerException()

/**
 * Maps one to one onto DrmType. Because the when is an exhaustive expression over the enum, a new
 * OvpProtectionType constant will not compile until it gets a branch here.
 */
private fun OvpProtectionType.toDrmType(): DrmType {
    return when (this) {
        OvpProtectionType.PLAYREADY -> DrmType.PlayReady
        OvpProtectionType.VGC -> DrmType.VGC
        OvpProtectionType.NONE -> DrmType.None
        OvpProtectionType.WIDEVINE -> DrmType.Widevine
    }
}

private fun SpsError?.toOvpException(): OvpException {
    return when (val error = this) {
        is SpsServerError -> OvpException(error.statusCode, error.description, error.httpErrorCode)
        else -> OvpException(error?.statusCode)
    }
}

/**
 * Holds mutable state for one provider instance: the logger, the cached SPS API, and the heartbeat
 * state left by the last processed playout.
 */
open class DefaultOVPIntegrationProviderImpl(
    private var skyLog: SkyLog? = null,
    private val spsLibraryAccessor: SPSLibraryAccessor = SPSLibraryAccessor()
) :
    OVPIntegrationProvider {

    private val tag = "DefaultOVPIntegrationProviderImpl"

    /**
     * Same effect as setSkyLog. Both replace the logger that getSkyLog returns.
     */
    fun setLogger(skyLog: SkyLog?) {
        this.skyLog = skyLog
    }

    fun setSkyLog(skyLog: SkyLog?) {
        this.skyLog = skyLog
    }

    fun getSkyLog(): SkyLog? {
        return skyLog
    }

    /**
     * Identifiers of a prefetched playout, used to initialise heartbeats later on.
     */
    private var initHeartbeatParams: SpsInitHeartbeatParams? = null

    /**
     * Play events of the last processed playout, used to schedule heartbeats.
     */
    private var basePlayEvents: SpsBasePlayEvents? = null

    /**
     * Replaces the SPS library API used by this provider.
     */
    fun overrideSpsApi(api: SpsLibraryApi) {
        // If this runs before any SPS call, getOrCreateApi never asks spsLibraryAccessor for an
        // API. If it runs later, it replaces the cached instance for all following calls.
        spsApi = api
    }

    // Lazily resolved SPS API instance
    private var spsApi: SpsLibraryApi? = null

    /**
     * Asks the accessor only while no API is cached. Every later call reuses the first instance
     * obtained, or the one set through overrideSpsApi.
     */
    private fun getOrCreateApi(): SpsLibraryApi {
        if (spsApi == null) spsApi = spsLibraryAccessor.getApi()
        return spsApi as SpsLibraryApi
    }

    override fun getParentalPin(callback: Completable<ParentalPinResponse, Exception>) {
        TODO("not implemented")
    }

    override fun getLivePlayoutData(
        sessionItem: OvpSessionItem,
        sessionMetadata: SessionMetadata?,
        journeyContext: JourneyContext?,
        isPrefetch: Boolean,
        callback: Completable<LivePlayoutResponse, Exception>,
        sessionCapabilities: Capabilities
    ) {
        // Live tokens are requested by contentId alone, without the providerVariantId fallback
        // used for VOD and events. The result is mapped as whatever sessionItem.assetType says.
        getOrCreateApi().getLiveToken(
            sessionItem.contentId,
            null,
            getPinMode(sessionItem),
            sessionMetadata?.userMetadata?.personaTalviTia,
            null,
            SpsCommonPlayoutParams(
                isPrefetch,
                toSpsJourneyContext(journeyContext),
                null,
                getDeviceParams(sessionItem, sessionCapabilities),
                getThirdParties()
            ),
            getSpsCallback(sessionItem.assetType, callback)
        )
    }

    /**
     * A null hdcpEnabled is sent as false. Codec, max format and color spaces are converted from
     * the session capabilities by the toSps helpers.
     */
    private fun getDeviceParams(
        sessionItem: OvpSessionItem,
        sessionCapabilities: Capabilities
    ): DeviceParams {
        return DeviceParams(
            hdcpVersion = sessionItem.hdcpEnabled ?: false,
            videoCodec = sessionCapabilities.videoCodec.toSpsVideoCodec(),
            maxVideoFormat = sessionCapabilities.maxVideoFormat.toSpsMaxVideoFormat(),
            supportedColorSpaces = sessionCapabilities.supportedColorSpaces.toSpsColorSpaces()
        )
    }

    /**
     * The same three third parties are requested on every live, VOD and event playout call.
     * Preview does not send them.
     */
    private fun getThirdParties(): List<SpsThirdParty> =
        mutableListOf(SpsThirdParty.COMSCORE, SpsThirdParty.CONVIVA, SpsThirdParty.FREEWHEEL)

    override fun getVodPlayoutData(
        sessionItem: OvpSessionItem,
        sessionMetadata: SessionMetadata?,
        journeyContext: JourneyContext?,
        isPrefetch: Boolean,
        callback: Completable<VodPlayoutResponse, Exception>,
        sessionCapabilities: Capabilities
    ) {
        // A providerVariantId takes precedence over contentId: with providerVariantId "pv1" the
        // request uses ProviderVariantId("pv1"), otherwise it uses AssetId(contentId).
        val identification: SpsContentIdentification =
            (sessionItem.providerVariantId?.let { ProviderVariantId(it) } ?: AssetId(sessionItem.contentId))
        getOrCreateApi().getVodToken(
            identification,
            getPinMode(sessionItem),
            sessionMetadata?.userMetadata?.personaTalviTia,
            null,
            SpsCommonPlayoutParams(
                isPrefetch,
                toSpsJourneyContext(journeyContext),
                null,
                getDeviceParams(sessionItem, sessionCapabilities),
                getThirdParties()
            ),
            getSpsCallback(sessionItem.assetType, callback)
        )
    }

    override fun getEventPlayoutData(
        sessionItem: OvpSessionItem,
        sessionMetadata: SessionMetadata?,
        journeyContext: JourneyContext?,
        isPrefetch: Boolean,
        callback: Completable<SingleLiveEventPlayoutResponse, Exception>,
        sessionCapabilities: Capabilities
    ) {
        val identification: SpsContentIdentification = (
            sessionItem.providerVariantId?.let { ProviderVariantId(it) }
                ?: AssetId(sessionItem.contentId)
            )
        // Uses the same identification rule as VOD, but the event call takes one argument fewer
        // before the common params.
        getOrCreateApi().getEventToken(
            identification,
            getPinMode(sessionItem),
            sessionMetadata?.userMetadata?.personaTalviTia,
            SpsCommonPlayoutParams(
                isPrefetch,
                toSpsJourneyContext(journeyContext),
                null,
                getDeviceParams(sessionItem, sessionCapabilities),
                getThirdParties()
            ),
            getSpsCallback(sessionItem.assetType, callback)
        )
    }

    override fun getPreviewPlayoutData(
        sessionItem: OvpSessionItem,
        sessionMetadata: SessionMetadata?,
        callback: Completable<PreviewPlayoutResponse, Exception>,
        sessionCapabilities: Capabilities
    ) {
        // Preview sends no journey context, prefetch flag or third-party list. Its callback maps
        // results through processPreviewSpsPayload instead of processSpsPayload.
        getOrCreateApi().getPreview(
            sessionItem.contentId,
            sessionMetadata?.userMetadata?.personaTalviTia,
            getDeviceParams(sessionItem, sessionCapabilities),
            getSpsPreviewCallback(sessionItem.assetType, callback)
        )
    }

    override fun sendHeartbeat(
        ovpSessionItem: OvpSessionItem,
        sessionMetadata: SessionMetadata,
        streamPosition: () -> Int,
        callback: Completable<Unit, OvpException>
    ) {
        // Scheduled events win if present; otherwise prefetch params are used to initialise the
        // heartbeat first. If neither is set, nothing is sent and the callback is never called.
        basePlayEvents?.let {
            doScheduleHeartBeatProcess(it, streamPosition, callback)
        } ?: run {
            // A prefetched playout has no play events yet, so the heartbeat is initialised first
            initHeartbeatParams?.let { params ->
                getOrCreateApi().initHeartbeatAfterPrefetch(
                    params,
                    object : SpsCallback<SpsBasePlayEvents> {
                        // Storing the events and clearing the params makes the next sendHeartbeat
                        // schedule directly without another init call.
                        override fun onSuccess(payload: SpsBasePlayEvents) {
                            basePlayEvents = payload
                            initHeartbeatParams = null
                            doScheduleHeartBeatProcess(payload, streamPosition, callback)
                        }

                        override fun onError(error: SpsError) {
                            callback.onError(
                                OvpException(
                                    errorKey = "OVP_INVALID_RESPONSE",
                                    errorMessage = error.toString()
                                )
                            )
                        }
                    }
                )
            }
        }
    }

    private fun doScheduleHeartBeatProcess(
        playEvents: SpsBasePlayEvents,
        streamPosition: () -> Int,
        callback: Completable<Unit, OvpException>
    ) {
        // The lambda reads streamPosition each time SPS asks, so the reported position tracks
        // playback rather than the value at scheduling time.
        getOrCreateApi().scheduleHeartbeatProcess(
            events = playEvents,
            streamPositionCallback = { streamPosition() },
            scheduleHeartBeatProcessCallback = ScheduleHeartBeatProcessCallback(callback)
        )
    }

    /**
     * Ignores the session item and leaves basePlayEvents in place, so a later sendHeartbeat
     * reschedules with the same events.
     */
    override fun stopHeartbeat(ovpSessionItem: OvpSessionItem) {
        val api = getOrCreateApi()
        api.stopHeartbeatProcess()
    }

    override fun setBookmark(
        sessionItem: OvpSessionItem,
        sessionMetadata: SessionMetadata,
        bookmark: Long,
        timestamp: Long,
        callback: Completable<Unit, OvpException>
    ) {
        // The bookmark is narrowed with toInt before sending, so only values within Int range
        // arrive unchanged.
        val api = getOrCreateApi()
        val contentId = sessionItem.contentId
        api.createBookmarkWithTimestampOverride(
            contentID = contentId,
            position = bookmark.toInt(),
            timestamp = timestamp,
            playoutId = "",
            callback = SetBookmarkCallback(callback)
        )
    }

    /**
     * Checks run in order: a null payload, then missing or empty endpoints. Each reports
     * OVP_INVALID_RESPONSE and returns before any mapping.
     */
    private fun processSpsPayload(
        spsPayload: SpsBasePlayResponsePayload<out SpsFormatPayload, out SpsEndpointPayloadWithAds>?,
        assetType: PlaybackType,
        callback: Completable<PlayoutResponse, Exception>
    ) {
        if (spsPayload == null) {
            callback.onError(
                OvpException(
                    errorKey = "OVP_INVALID_RESPONSE",
                    errorMessage = "Did not receive payload for ${assetType.name}"
                )
            )
            return
        }
        if (spsPayload.endpointsArray.isNullOrEmpty()) {
            callback.onError(
                OvpException(
                    errorKey = "OVP_INVALID_RESPONSE",
                    errorMessage = "Payload does not contain endpoints for ${assetType.name}"
                )
            )
            return
        }
        // The first endpoint becomes the playback session. All endpoints, including the first, are
        // also listed as CDNs below.
        val firstEndpoint = spsPayload.endpointsArray.first()
        val session = OVP.Session.Original(firstEndpoint.streamUrl, firstEndpoint.adsUrl)
        // NONE produces an all-null protection. Any other type reads payload.protection and
        // converts its protectionType string with valueOf, which throws IllegalArgumentException
        // for a name that is not an OvpProtectionType constant.
        val protection = when (spsPayload.assetProtectionType) {
            OvpProtectionType.NONE -> OVP.Protection(
                drmType = DrmType.None,
                assetId = null,
                licenceToken = null,
                userId = null,
                licenceAcquisitionUrl = null
            )
            else -> spsPayload.protection.let {
                OVP.Protection(
                    drmType = OvpProtectionType.valueOf(it.protectionType).toDrmType(),
                    assetId = it.assetId,
                    licenceToken = it.licenceToken,
                    userId = it.userId,
                    licenceAcquisitionUrl = it.licenceAcquisitionUrl,
                    drmAssetId = it.contentRef
                )
            }
        }
        val cdns = spsPayload.endpointsArray.map {
            OVP.Cdn(
                streamUrl = it.streamUrl,
                adsUrl = it.adsUrl,
                cdnIdentifier = it.cdnIdentifier
            )
        }
        // A null container becomes "". Transport and protection type are passed as their toString
        // forms.
        val capabilities = OVP.Capabilities(
            spsPayload.assetTransport.toString(),
            spsPayload.assetProtectionType.toString(),
            spsPayload.assetVcodec.toCvsdkVideoCodec(),
            spsPayload.assetAcodec.toCvsdkAudioCodec(),
            spsPayload.assetContainer?.toString() ?: "",
            spsPayload.assetPayload.format?.colorSpace.toCvsdkColorSpace()
        )
        val asset = OVP.Asset(cdns, capabilities)
        // The SPS position is in seconds and is converted to milliseconds: 90 becomes 90,000.
        val bookmark = spsPayload.bookMark?.let {
            OVP.Bookmark(it.position.toDuration(DurationUnit.SECONDS).inWholeMilliseconds)
        }
        val thirdParty = OVP.ThirdParty(
            OVP.ComscoreData(spsPayload.comscoreUserId, spsPayload.comscoreContentId),
            OVP.ConvivaData(spsPayload.convivaUserId),
            createFreeWheelData(spsPayload)
        )
        val nielsenTrackingType = spsPayload.nielsenTrackingType?.toCvsdkNielsenTrackingType()
        val adInstructions = spsPayload.adInstructions?.toCvsdkAdInstructions()

        // Each branch casts the payload to the concrete class for its type. A payload that does
        // not match assetType throws ClassCastException. Download reports an error, and Preview
        // leaves the callback uncalled, since previews go through processPreviewSpsPayload.
        when (assetType) {
            PlaybackType.VOD, PlaybackType.Clip -> {
                val vodPayload = spsPayload as SpsPlayVodResponsePayload
                val heartbeat = getHeartBeat(vodPayload)
                callback.onComplete(
                    VodPlayoutResponse(
                        session,
                        protection,
                        asset,
                        heartbeat,
                        thirdParty,
                        vodPayload.rating,
                        bookmark,
                        vodPayload.contentID,
                        nielsenTrackingType = nielsenTrackingType,
                        adInstructions = adInstructions
                    )
                )
            }
            PlaybackType.FullEventReplay -> {
                val vodPayload = spsPayload as SpsPlayVodResponsePayload
                val heartbeat = getHeartBeat(vodPayload)
                callback.onComplete(
                    FullEventReplayPlayoutResponse(
                        session,
                        protection,
                        asset,
                        heartbeat,
                        thirdParty,
                        vodPayload.rating,
                        bookmark,
                        vodPayload.contentID,
                        nielsenTrackingType = nielsenTrackingType,
                        adInstructions = adInstructions
                    )
                )
            }
            // A null containsMandatoryPinEvents result is reported as false.
            PlaybackType.Linear -> {
                val livePayload = spsPayload as SpsPlayLiveResponsePayload
                val heartbeat = getHeartBeat(livePayload)
                callback.onComplete(
                    LivePlayoutResponse(
                        session,
                        protection,
                        asset,
                        heartbeat,
                        thirdParty,
                        channelId = livePayload.channelID,
                        containsMandatoryPinEvents = spsPayload.containsMandatoryPinEvents() ?: false,
                        nielsenTrackingType = nielsenTrackingType,
                        adInstructions = adInstructions
                    )
                )
            }
            PlaybackType.SingleLiveEvent -> {
                val eventPayload = spsPayload as SpsEventResponsePayload
                val heartbeat = getHeartBeat(eventPayload)
                callback.onComplete(
                    SingleLiveEventPlayoutResponse(
                        session,
                        protection,
                        asset,
                        heartbeat,
                        thirdParty,
                        eventPayload.contentID,
                        durationInMilliseconds = eventPayload.durationInMilliSeconds,
                        rating = eventPayload.rating,
                        nielsenTrackingType = nielsenTrackingType,
                        adInstructions = adInstructions
                    )
                )
            }
            PlaybackType.Download -> {
                callback.onError(
                    OvpException(
                        errorKey = "OVP_INVALID_RESPONSE",
                        errorMessage = "Unhandled asset type ${assetType.name}"
                    )
                )
            }
            PlaybackType.Preview -> {}
        }
    }

    /**
     * Besides returning the heartbeat descriptor, this rewrites the shared heartbeat state. A
     * prefetched payload, one with a prePlayoutId, stores init params and clears events. Any other
     * payload clears the params and stores its play events.
     */
    private fun <T : SpsBasePlayResponsePayload<out SpsFormatPayload, out SpsEndpointPayloadWithAds>> getHeartBeat(
        payload: T
    ): OVP.Heartbeat? {
        // A prefetched playout only keeps the identifiers needed to initialise its heartbeat later
        if (payload.session?.prePlayoutId != null) {
            basePlayEvents = null

            // If the dcmMetadataToken is missing, it returns null without storing params.
            // basePlayEvents is already cleared at that point, so sendHeartbeat then does nothing.
            val prePlayoutId = payload.session?.prePlayoutId ?: return null
            val dcmMetadataToken = payload.session?.dcmMetadataToken ?: return null
            val isVod = payload is SpsPlayVodResponsePayload
            // VOD is tested first, then event, then live. An unknown payload class returns null
            // and stores nothing.
            val spsCallType = when {
                isVod -> SpsCallType.VOD
                payload is SpsEventResponsePayload -> SpsCallType.SINGLE_LIVE_EVENT
                payload is SpsPlayLiveResponsePayload -> SpsCallType.LINEAR
                else -> return null
            }
            // VOD and event prefetches are identified by contentID, and live prefetches by
            // channelID. The other identifier is left null.
            val assetId = when {
                isVod -> {
                    (payload as SpsPlayVodResponsePayload).contentID
                }
                payload is SpsEventResponsePayload -> payload.contentID
                else -> null
            }
            val channelId = when (payload) {
                is SpsPlayLiveResponsePayload -> {
                    payload.channelID
                }
                else -> null
            }

            initHeartbeatParams = SpsInitHeartbeatParams(
                prePlayoutId,
                dcmMetadataToken,
                spsCallType,
                assetId,
                channelId
            )
            // Prefetched playouts get no Heartbeat in their response. The stored params are used
            // later by sendHeartbeat instead.
            return null
        }

        initHeartbeatParams = null
        // Only the three concrete payload types are accepted here. Any other subclass throws
        // IllegalStateException.
        basePlayEvents = when (payload) {
            is SpsPlayVodResponsePayload -> {
                payload.basePlayEvents
            }
            is SpsEventResponsePayload -> {
                payload.basePlayEvents
            }
            is SpsPlayLiveResponsePayload -> {
                payload.basePlayEvents
            }
            else -> error("unexpected response payload")
        }

        // Returns null when the play events carry no heartbeat, even though the events themselves
        // stay stored for scheduling.
        return basePlayEvents?.heartbeat?.let {
            OVP.Heartbeat(it.url, it.frequency, it.allowedMissed)
        }
    }

    /**
     * P is inferred from the SPS call the callback is passed to. The unchecked cast to
     * PlayoutResponse relies on the caller's response type T matching the class processSpsPayload
     * builds for playbackType.
     */
    @Suppress("UNCHECKED_CAST")
    private fun <T : PlayoutResponse, P : SpsBasePlayResponsePayload<out SpsFormatPayload, out SpsEndpointPayloadWithAds>> getSpsCallback(
        playbackType: PlaybackType,
        callback: Completable<T, Exception>
    ): SpsCallback<P> = object : SpsCallback<P> {
        override fun onSuccess(payload: P) {
            processSpsPayload(payload, playbackType, callback as Completable<PlayoutResponse, Exception>)
        }

        override fun onError(error: SpsError) {
            callback.onError(
                OvpException(
                    errorKey = "OVP_INVALID_RESPONSE",
                    errorMessage = error.toString()
                )
            )
        }
    }

    @Suppress("UNCHECKED_CAST")
    private fun <T : PlayoutResponse> getSpsPreviewCallback(
        playbackType: PlaybackType,
        callback: Completable<T, Exception>
    ): SpsCallback<SpsPreviewResponsePayload> = object : SpsCallback<SpsPreviewResponsePayload> {
        override fun onSuccess(payload: SpsPreviewResponsePayload) {
            // The same unchecked-cast reasoning applies here. processPreviewSpsPayload only ever
            // completes with a PreviewPlayoutResponse.
            processPreviewSpsPayload(payload, playbackType, callback as Completable<PlayoutResponse, Exception>)
        }

        override fun onError(error: SpsError) {
            callback.onError(
                OvpException(
                    errorKey = "OVP_INVALID_RESPONSE",
                    errorMessage = error.toString()
                )
            )
        }
    }

    /**
     * Runs the same null and empty-endpoint checks as processSpsPayload. The preview response then
     * has no protection, heartbeat or third-party data, every CDN has a null ads URL, and the
     * capabilities omit the color space.
     */
    private fun processPreviewSpsPayload(spsPayload: SpsPreviewResponsePayload?, assetType: PlaybackType, callback: Completable<PlayoutResponse, Exception>) {
        if (spsPayload == null) {
            callback.onError(
                OvpException(
                    errorKey = "OVP_INVALID_RESPONSE",
                    errorMessage = "Did not receive payload for ${assetType.name}"
                )
            )

            return
        }
        if (spsPayload.getEndpointsArray().isNullOrEmpty()) {
            callback.onError(
                OvpException(
                    errorKey = "OVP_INVALID_RESPONSE",
                    errorMessage = "Payload does not contain endpoints for ${assetType.name}"
                )
            )
            return
        }
        val session = OVP.Session.Original(spsPayload.getEndpointsArray().first().getStreamUrl())
        val asset = spsPayload.getEndpointsArray().map {
            OVP.Cdn(
                streamUrl = it.getStreamUrl(),
                adsUrl = null,
                cdnIdentifier = it.getCDNIdentifier()
            )
        }.let {
            OVP.Asset(
                it,
                OVP.Capabilities(
                    spsPayload.getAssetTransport().toString(),
                    spsPayload.getAssetProtectionType().toString(),
                    spsPayload.getAssetVcodec().toCvsdkVideoCodec(),
                    spsPayload.getAssetAcodec().toCvsdkAudioCodec(),
                    spsPayload.getAssetContainer()?.toString() ?: ""
                )
            )
        }
        val response = PreviewPlayoutResponse(
            session,
            asset,
            spsPayload.getRating(),
            contentId = spsPayload.getContentId()
        )

        callback.onComplete(response)
    }

    override fun getDRMInitToken(
        drmType: DrmType,
        callback: Completable<DrmInitResponse, Exception>
    ) {
        TODO("not implemented")
    }

    override fun getDownloadTransactions(
        status: DownloadStatus,
        options: FetchDownloadOptions,
        callback: Completable<List<String>, OvpException>
    ) {
        TODO(
            "not implemented"
        )
    }

    override fun initiateDownload(
        contentId: String,
        talviTia: Int?,
        callback: Completable<InitiateDownloadResponse, OvpException>
    ) {
        // The SPS result is mapped by mapDownloadResponse. SPS errors become OVP_INVALID_RESPONSE
        // with the error's text as the message.
        getOrCreateApi().getDownloadToken(
            contentId,
            talviTia,
            object : SpsCallback<SpsInitDLResponsePayload> {
                override fun onSuccess(payload: SpsInitDLResponsePayload) {
                    mapDownloadResponse(contentId, payload, callback)
                }

                override fun onError(error: SpsError) {
                    callback.onError(
                        OvpException(
                            errorKey = "OVP_INVALID_RESPONSE",
                            errorMessage = error.toString()
                        )
                    )
                }
            }
        )
    }

    override fun cancelDownload(
        transactionId: String,
        callback: Completable<String, OvpException>
    ) {
        // The transaction id is also handed to the callback adapter, along with the caller's
        // callback.
        getOrCreateApi().notifyDownloadCancelled(
            transactionID = transactionId,
            notifyDownloadCancelledCallback = CancelDownloadCallback(
                callback,
                transactionId
            )
        )
    }

    override fun finaliseDownload(
        transactionId: String,
        callback: Completable<String, OvpException>
    ) {
        // Passes the transaction id to the adapter alongside the caller's callback, as
        // cancelDownload does.
        getOrCreateApi().notifyDownloadFinalised(
            transactionID = transactionId,
            notifyDownloadFinalisedCallback = FinaliseDownloadCallback(
                callback,
                transactionId
            )
        )
    }

    override fun confirmSingleDeleteDownload(
        transactionId: String,
        callback: Completable<String, OvpException>
    ) {
        // Passes the transaction id to the adapter alongside the caller's callback, as
        // cancelDownload does.
        getOrCreateApi().notifyDownloadDeleted(
            transactionID = transactionId,
            notifyDownloadDeletedCallback = ConfirmSingleDeleteCallback(
                callback,
                transactionId
            )
        )
    }

    override fun confirmBatchDeleteDownload(
        transactionId: List<String>,
        callback: Completable<DeleteBatchDownloadsResponse, OvpException>
    ) {
        TODO("not implemented")
    }

    private fun mapDownloadResponse(
        contentId: String,
        payload: SpsInitDLResponsePayload?,
        callback: Completable<InitiateDownloadResponse, OvpException>
    ) {
        // A null payload or one with no endpoints is reported through callback.onError.
        payload?.takeIf { !it.endpointsArray.isNullOrEmpty() }
            ?.also { responseData ->
                val assetProtection = responseData.getAssetProtectionType()
                // Every endpoint becomes a CDN entry, with the ads URL set to a fixed string
                // rather than taken from the payload.
                val csdkCdn = responseData.getEndpointsArray().map {
                    OVP.Cdn(
                        streamUrl = it.streamUrl,
                        adsUrl = "",
                        cdnIdentifier = it.cdnIdentifier
                    )
                }
                // Unlike playouts, the container is converted with toString without a null
                // fallback, and the color space is fixed to Unknown.
                val csdkAsset = OVP.Asset(
                    csdkCdn,
                    OVP.Capabilities(
                        responseData.getAssetTransport().toString(),
                        assetProtection.toString(),
                        responseData.getAssetVcodec().toCvsdkVideoCodec(),
                        responseData.getAssetAcodec().toCvsdkAudioCodec(),
                        responseData.getAssetContainer().toString(),
                        OVP.ColorSpace.Unknown
                    )
                )
                // Protection is always built from the payload's protection block, with no special
                // case for NONE. valueOf throws IllegalArgumentException for an unknown type name,
                // and drmAssetId takes the protection's device id.
                val csdkProtection = OVP.Protection(
                    drmType = OvpProtectionType.valueOf(
                        responseData.getProtection().getProtectionType()
                    ).toDrmType(),
                    assetId = responseData.getProtection().getAssetId(),
                    licenceToken = responseData.getProtection().getLicenceToken(),
                    userId = responseData.getProtection().getUserId(),
                    licenceAcquisitionUrl = responseData.getProtection().getLicenceAcquisitionUrl(),
                    drmAssetId = responseData.getProtection().getDeviceId()
                )
                callback.onComplete(
                    InitiateDownloadResponse(
                        asset = csdkAsset,
                        contentId = responseData.getContentID(),
                        protection = csdkProtection,
                        talviTia = responseData.getRating(),
                        transactionID = responseData.getTransactionId()
                    )
                )
            }
            ?: callback.onError(OvpException(
                errorKey = "OVP_INVALID_RESPONSE",
                errorMessage = "Payload does not contain endpoints for $contentId"
            ))
    }
}
