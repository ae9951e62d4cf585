/*
 * Adapts an OVP API client to the session video platform integration interface, so the player can
 * ask for playout data, DRM licences, heartbeats and download transactions. Each request runs
 * through the request dispatcher: a suspend block calls the OVP client, the payload is mapped to a
 * player response, and any failure becomes an OvpException. Mapping a playout payload has a side
 * effect: getHeartBeat or storeLicenseParams files heartbeat parameters in heartbeatParamsStore
 * under the content id. Later, startStream or createExperience reads those parameters, builds a
 * matching timer and puts it in the single atomic timer slot. prepareSession and reset empty the
 * slot, and the slot must be emptied before another timer can start.
 */
package com.sky.core.player.sdk.platform.ovp

import app.ovp.error.HeartbeatError
import app.ovp.error.OvpServerError as HttpStatusError
import app.ovp.error.OvpInputOutputTimeoutError as TimeoutError
import app.ovp.error.OvpNetworkError as TransportError
import com.sky.core.player.sdk.common.OnceCallbacks
import com.sky.core.player.sdk.common.ovp.OVP
import com.sky.core.player.sdk.common.ovp.PlaybackType
import app.player3.DrmType
import app.player3.LogLevel
import app.player3.OvpSessionData
import app.player3.OvpSessionItem
import app.player3.SessionItemBase
import app.player3.SessionMetadata
import com.sky.core.player.sdk.platform.ovp.internal.api.heartbeat.timer.HeartbeatTimer
import com.sky.core.player.sdk.platform.ovp.internal.api.heartbeat.timer.ResponseHeaderHeartbeatTimer
import app.playback.model.PlaybackEventReport as OvpEventResponsePayload
import ovp.token.LiveTokenResponse as OvpPlayLiveResponsePayload
import ovp.token.VodTokenResponse as OvpPlayVodResponsePayload
import com.sky.core.player.sdk.platform.ovp.internal.client.OvpApiClient
import com.sky.core.player.sdk.platform.ovp.internal.client.SessionErrorListener
import com.sky.core.player.sdk.platform.ovp.internal.toAudioCodec
import com.sky.core.player.sdk.platform.ovp.internal.toAudioInfo
import com.sky.core.player.sdk.platform.ovp.internal.toClientConfig
import com.sky.core.player.sdk.platform.ovp.internal.toContentSource
import com.sky.core.player.sdk.platform.ovp.internal.toDrmRequirement
import com.sky.core.player.sdk.platform.ovp.internal.toDrmType
import com.sky.core.player.sdk.platform.ovp.internal.toDynamicRange
import com.sky.core.player.sdk.platform.ovp.internal.toPlaybackMode
import com.sky.core.player.sdk.platform.ovp.internal.toTrackGroups
import com.sky.core.player.sdk.platform.ovp.internal.toVideoCapability
import com.sky.core.player.sdk.platform.ovp.internal.toVideoCodec
import com.sky.core.player.sdk.platform.ovp.internal.toVideoCodecType
import com.sky.core.player.sdk.platform.ovp.internal.parseResolution
import com.sky.core.player.sdk.platform.ovp.internal.utils.OvpRequestDispatcher
import com.sky.core.player.sdk.platform.ovp.internal.utils.ParamsStore
import com.sky.core.player.sdk.platform.ovp.internal.utils.createHeartbeatParamsStore
import com.sky.core.player.sdk.platform.ovp.internal.utils.toPlaybackException
import com.sky.core.player.sdk.platform.ovp.internal.utils.toPlaybackExceptionWithCode
import com.sky.core.player.sdk.userExperience.HeartbeatResponseException
import com.sky.core.player.sdk.util.Capabilities
import com.sky.core.player.sdk.vpi.SessionVideoPlatformIntegrationProvider
import com.sky.core.player.sdk.vpi.TokenCallback
import com.sky.core.player.sdk.vpi.VideoPlatformIntegrationProvider
import com.sky.core.player.sdk.vpi.VpiPlayoutParams
import app.playrequest.ContentPlayMetadata
import ads.api2.ExperienceDataReader
import ads.api2.StreamPositionReader
import drm.DrmDelegate
import heartbeaterrors.HeartbeatAlreadyRunningException
import heartbeatmapping.toV2HeartbeatParams
import java.util.concurrent.atomic.AtomicReference
import kotlin.time.Duration.Companion.seconds
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.SharedFlow
import app.drm.LicenseException
import logging.Logger2 as Logger
import logging.createLogTag
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import playback.payload.OvpFormat
import playback.payload.OvpVideoFormat
import app.player.errors.OvpException
import playback.assets.AssetType
import playback.assets.OvpCommonPlayoutParams
import ovp.playback.AssetSubtitles
import ovp.playback.HeartbeatInitParams
import ovp.playback.HeartbeatInitParamsForPrefetchWithoutDrmAuth
import ovp.playback.AdsUrlConfig as OvpEndpoint
import ovp.playback.OvpHeartbeatPayload as StreamHeartbeatParams
import ovp.playback.PlaybackResponse
import ovp.playback.PrefetchHeartbeatParams
import ovp.playback.ThirdParty as OvpIntegration
import app.playout.Asset
import app.playout.AudioCodec
import app.playout.Bookmark2
import app.playout.Capabilities2
import app.playout.Cdn
import app.playout.ComscoreData
import app.playout.ConvivaData
import app.playout.Experience
import app.playout.FreewheelData
import app.playout.FriendV4Data
import app.playout.FullEventReplayPlayoutResponse
import app.playout.Heartbeat
import app.playout.HeartbeatRequestPayload
import app.playout.UserExperienceHeartbeatResponsePayload
import app.playout.InitiateDownloadResponse
import app.playout.LivePlayoutResponse
import app.playout.PlayoutResponse
import app.playout.PreviewPlayoutResponse
import app.playout.Protection
import app.playout.SingleLiveEventPlayoutResponse
import app.playout.SsaiSession
import app.playout.ThirdPartyData
import app.playout.VideoCodec
import app.playout.VideoColorSpace
import app.playout.VodPlayoutResponse
import app.ovp.OvpContentRatingRequest as PreviewPlayoutResponsePayload

/**
 * Constructor notes: is4kEnabled is handed to every toClientConfig call. The default dispatcher
 * runs blocks on the IO dispatcher under a SupervisorJob. isDrmAuthEnabled is read only once, to
 * decide whether a DRM key handler is created.
 */
@Suppress("LargeClass")
internal class OvpVpiProvider(
    private val ovpApi: OvpApiClient,
    private val is4kEnabled: Boolean?,
    private val heartbeatParamsStore: ParamsStore<String, Any> = createHeartbeatParamsStore(),
    private val requestDispatcher: OvpRequestDispatcher = OvpRequestDispatcher(SupervisorJob() + Dispatchers.IO),
    private val authenticationHandler: TokenCallback?,
    isDrmAuthEnabled: Boolean = false
) : SessionVideoPlatformIntegrationProvider {
    private val logTag = createLogTag(this)
    /**
     * A handler exists only when DRM auth was enabled at construction. hasDrmHandler tests exactly
     * this, so the flag drives DRM auth for live, single-event and preview requests, and for VOD
     * unless the playout params override it.
     */
    private val sessionProvider: DrmDelegate? =
        if (isDrmAuthEnabled) DrmKeyRequestHandler() else null
    /**
     * Holds at most one heartbeat timer. setHeartbeatTimer writes it, and executeKeyRequest reads
     * it from the licence coroutine, so it is accessed from more than one thread.
     */
    private val heartbeatTimer = AtomicReference<HeartbeatTimer?>()

    override val tokenCallback: TokenCallback?
        get() = authenticationHandler

    override fun registerListener(listener: VideoPlatformIntegrationProvider.Listener?) {
        // A null listener is ignored rather than registered.
        listener?.let(ovpApi::addListener)
    }

    /**
     * Maps a download metadata response into InitiateDownloadResponse. It throws
     * IllegalArgumentException if there are no items, and IllegalStateException if protection,
     * content id or transaction id is missing.
     */
    private fun buildDownloadData(playbackResponse: ContentPlayMetadata): InitiateDownloadResponse {
        require(playbackResponse.items.isNotEmpty())
        // distinct drops endpoints that compare equal before mapping, so two identical entries
        // yield one Cdn. Download CDNs never carry an ads URL.
        val cdnList: List<Cdn> = playbackResponse.items.distinct().map { endpoint ->
            Cdn(endpoint.url, null, endpoint.cdn, endpoint.priority)
        }
        // Codecs come from the playback info and metadata mappers. The colour space is always
        // Unknown for downloads.
        val capabilities = Capabilities2(
            playbackResponse.audio.toString(),
            playbackResponse.subtitles.toString(),
            playbackResponse.playbackInfo.toVideoCodec(),
            playbackResponse.metadata.toAudioCodec(),
            playbackResponse.license.toString(),
            VideoColorSpace.Unknown,
        )
        val asset = Asset(cdnList, capabilities)
        val pp = playbackResponse.protection ?: throw IllegalStateException("Protection not specified")
        val protection = Protection(
            AssetSubtitles.valueOf(pp.protectionType).toDrmType(),
            pp.assetId,
            pp.licenceToken,
            pp.userId,
            pp.licenceAcquisitionUrl,
            pp.contentRef,
        )
        // checkNotNull throws IllegalStateException carrying the quoted message when the id is
        // absent.
        return InitiateDownloadResponse(
            asset,
            checkNotNull(playbackResponse.getContentId()) { "Content id not specified" },
            protection,
            playbackResponse.getRating(),
            checkNotNull(playbackResponse.getTransactionId()) { "Transaction id not specified" },
        )
    }

    /**
     * Validates the payload, then builds DRM, CDN, capability and third-party data shared by all
     * asset types, then chooses the response class by assetType. Calling getHeartBeat inside each
     * branch may write heartbeat params to the store, which startStream later relies on.
     */
    private fun buildPlayoutResponse(
        sessionItem: OvpSessionItem,
        payload: PlaybackResponse<out OvpFormat, out OvpEndpoint>,
        isPrefetch: Boolean,
        assetType: PlaybackType,
        isDrmAuthEnabled: Boolean,
        concurrencyV3: ConcurrencyV3Params?
    ): PlayoutResponse {
        // An empty endpoint list cannot be played, so it is reported as OVP_INVALID_RESPONSE
        // naming the asset type.
        if (payload.items.isEmpty()) {
            throw OvpException("OVP_INVALID_RESPONSE", "Payload does not contain endpoints for ${assetType.name}")
        }
        // Here payload.subtitles acts as the protection kind: any value other than NONE means DRM,
        // and a vertical clip may not carry DRM.
        if (assetType == PlaybackType.VerticalClip && payload.subtitles != AssetSubtitles.NONE) {
            throw OvpException("OVP_INVALID_RESPONSE", "DRM protected Vertical Clip is unsupported")
        }
        // Only the first endpoint supplies the playback URL and its ads URL. The remaining
        // endpoints appear only in cdnList.
        val firstEndpoint = payload.items.first()
        val url = SsaiSession.Original(firstEndpoint.url, firstEndpoint.adsUrl)
        // An unprotected payload gets DrmType.None with every licence field null, so the
        // protection block is not read.
        val drmData = if (payload.subtitles == AssetSubtitles.NONE) {
            Protection(DrmType.None, null, null, null, null)
        } else {
            val pp = payload.protection ?: throw IllegalStateException("Protection not specified")
            var drmUrl = pp.licenceAcquisitionUrl
            // The metadata token is appended only when a licence URL exists and either DRM auth or
            // concurrency v3 is in use. For example, a licence URL ending lic?a=1 becomes
            // lic?a=1&__mt__=<token>, and executeKeyRequest strips it off again.
            if ((isDrmAuthEnabled || concurrencyV3 != null) && drmUrl != null) {
                // With DRM auth or concurrency active, a missing metadata token fails the whole
                // response with IllegalStateException.
                val sessionToken = payload.session?.metadataToken
                    ?: throw IllegalStateException("Metadata token required for DRM auth flow was missing from the response")
                // appendMetadataToken returns the URL unchanged if OkHttp cannot parse it.
                drmUrl = LicenseUrlExtras(sessionToken)
                    .appendMetadataToken(drmUrl)
            }
            Protection(
                AssetSubtitles.valueOf(pp.protectionType).toDrmType(),
                pp.assetId,
                pp.licenceToken,
                pp.userId,
                drmUrl,
                deviceId = pp.deviceId,
            )
        }
        // Unlike the download path, duplicates are kept and each CDN carries its ads URL.
        val cdnList: List<Cdn> = payload.items.map { endpoint ->
            Cdn(endpoint.url, endpoint.adsUrl, endpoint.cdn, endpoint.priority)
        }
        // A missing license becomes an empty string. The colour space is read only from an
        // OvpVideoFormat; any other format passes null to toDynamicRange.
        val capabilities = Capabilities2(
            payload.audio.toString(),
            payload.subtitles.toString(),
            payload.assetPayload.format?.videoCodec?.toVideoCodec() ?: VideoCodec.Unknown,
            payload.assetPayload.format?.audioCodec?.toAudioCodec() ?: AudioCodec.Unknown,
            payload.license?.toString() ?: "",
            (payload.assetPayload.format as? OvpVideoFormat)?.colourSpace.toDynamicRange(),
        )
        val asset = Asset(cdnList, capabilities)
        // The bookmark position arrives in seconds and is stored in milliseconds, so 90 becomes
        // 90000.
        val bookmark = payload.bookmark?.let { Bookmark2(it.position.seconds.inWholeMilliseconds) }
        val thirdPartyData: ThirdPartyData = with(payload) {
            ThirdPartyData(
                comscore = if (thirdPartyId != null && thirdPartyName != null) {
                    ComscoreData(
                        thirdPartyId!!, thirdPartyName!!
                    )
                } else null,
                conviva = providerName?.let { ConvivaData(it) },
                freewheel = FreewheelData(
                    userId = null,
                    contentId = providerToken,
                    adCompatibilityEncodingProfile = providerCode,
                    adCompatibilityLegacyVodSupport = providerFlag
                ),
                friendV4 = FriendV4Data(
                    token = providerExtra
                ),
            )
        }
        // Each optional mapping yields null when its source field is absent.
        val dvrModeType = payload.nielsenTrackingType?.toDrmRequirement()
        val adInstructions = payload.adInstructions?.toAudioInfo()
        val streamVariables = payload.assetPayload.streamVariants?.toTrackGroups()
        val videoFormat = payload.videoFormat.parseResolution()
        // A missing flag counts as no mandatory PIN events.
        val containsMandatoryPinEvents = payload.containsMandatoryPinEvents ?: false
        // With concurrency v3 the DRM auth token is reported as the streaming ticket; otherwise
        // the stream token is used.
        val sessionToken =
            if (concurrencyV3 != null) payload.session?.drmAuthToken else payload.session?.streamToken
        val experience = payload.session?.experience?.toVideoCapability()
        val metadataToken = payload.session?.metadataToken
        // The casts below throw ClassCastException if the payload class does not match the
        // requested asset type.
        return when (assetType) {
            PlaybackType.VOD,
            PlaybackType.Clip,
            PlaybackType.VerticalClip -> {
                // VOD, Clip and VerticalClip share one response class. Clip and VerticalClip still
                // call getHeartBeat, which returns null for them.
                payload as OvpPlayVodResponsePayload
                val heartBeat = getHeartBeat(sessionItem, isPrefetch, isDrmAuthEnabled, concurrencyV3, payload)
                VodPlayoutResponse(
                    url,
                    drmData,
                    asset,
                    heartBeat,
                    thirdPartyData,
                    payload.rating,
                    bookmark,
                    payload.contentId,
                    containsMandatoryPinEvents = containsMandatoryPinEvents,
                    nielsenTrackingType = dvrModeType,
                    adInstructions = adInstructions,
                    streamVariables = streamVariables,
                    videoFormat = videoFormat,
                    assetType = assetType,
                    streamingTicketId = sessionToken,
                    experience = experience,
                    dcmMetadataToken = metadataToken,
                )
            }

            // Same mapping as VOD, without the assetType argument.
            PlaybackType.FullEventReplay -> {
                payload as OvpPlayVodResponsePayload
                val heartBeat = getHeartBeat(sessionItem, isPrefetch, isDrmAuthEnabled, concurrencyV3, payload)
                FullEventReplayPlayoutResponse(
                    url,
                    drmData,
                    asset,
                    heartBeat,
                    thirdPartyData,
                    payload.rating,
                    bookmark,
                    payload.contentId,
                    containsMandatoryPinEvents = containsMandatoryPinEvents,
                    nielsenTrackingType = dvrModeType,
                    adInstructions = adInstructions,
                    streamVariables = streamVariables,
                    videoFormat = videoFormat,
                    streamingTicketId = sessionToken,
                    experience = experience,
                    dcmMetadataToken = metadataToken,
                )
            }

            // A live response carries a service key and a DVR flag instead of a rating, bookmark
            // or content id.
            PlaybackType.Linear -> {
                payload as OvpPlayLiveResponsePayload
                val heartBeat = getHeartBeat(sessionItem, isPrefetch, isDrmAuthEnabled, concurrencyV3, payload)
                LivePlayoutResponse(
                    url,
                    drmData,
                    asset,
                    heartBeat,
                    thirdPartyData,
                    serviceKey = payload.serviceKey,
                    containsMandatoryPinEvents = containsMandatoryPinEvents,
                    nielsenTrackingType = dvrModeType,
                    adInstructions = adInstructions,
                    isDvrWindowSupported = payload.dvrWindowSupported,
                    streamVariables = streamVariables,
                    videoFormat = videoFormat,
                    streamingTicketId = sessionToken,
                    experience = experience,
                    dcmMetadataToken = metadataToken,
                )
            }

            // A single live event takes content id, duration and rating from the event payload.
            PlaybackType.SingleLiveEvent -> {
                payload as OvpEventResponsePayload
                val heartBeat = getHeartBeat(sessionItem, isPrefetch, isDrmAuthEnabled, concurrencyV3, payload)
                SingleLiveEventPlayoutResponse(
                    url,
                    drmData,
                    asset,
                    heartBeat,
                    thirdPartyData,
                    payload.contentId,
                    durationMs = payload.durationMs,
                    rating = payload.rating,
                    containsMandatoryPinEvents = containsMandatoryPinEvents,
                    nielsenTrackingType = dvrModeType,
                    adInstructions = adInstructions,
                    isDvrWindowSupported = payload.dvrWindowSupported,
                    streamVariables = streamVariables,
                    videoFormat = videoFormat,
                    streamingTicketId = sessionToken,
                    experience = experience,
                    dcmMetadataToken = metadataToken,
                )
            }

            // Preview and download responses are built by buildPreviewPlayoutData and
            // buildDownloadData, so reaching them here is an error.
            PlaybackType.Preview,
            PlaybackType.Download ->
                throw OvpException("OVP_INVALID_RESPONSE", "Unhandled asset type ${assetType.name}")
        }
    }

    /**
     * Preview responses carry no DRM, heartbeat or third-party data, and need only a non-empty
     * endpoint list.
     */
    private fun buildPreviewPlayoutData(
        payload: PreviewPlayoutResponsePayload,
        assetType: PlaybackType,
    ): PreviewPlayoutResponse {
        if (payload.items.isEmpty()) {
            throw OvpException("OVP_INVALID_RESPONSE", "Payload does not contain endpoints for ${assetType.name}")
        }
        // The preview URL is built without an ads URL.
        val url = SsaiSession.Original(payload.items.first().url)
        val cdnList = payload.items.map { endpoint ->
            Cdn(endpoint.url, null, endpoint.cdn, endpoint.priority)
        }
        // No colour space is passed, so Capabilities2 falls back to its default.
        val capabilities = Capabilities2(
            payload.audio.toString(),
            payload.subtitles.toString(),
            payload.assetPayload.format?.videoCodec?.toVideoCodec() ?: VideoCodec.Unknown,
            payload.assetPayload.format?.audioCodec?.toAudioCodec() ?: AudioCodec.Unknown,
            payload.license?.toString() ?: "",
        )
        val asset = Asset(cdnList, capabilities)
        return PreviewPlayoutResponse(
            url,
            asset,
            payload.rating,
            contentId = payload.contentId,
        )
    }

    /**
     * Shared path for the playout requests. The dispatcher runs block with the OVP session item,
     * buildPlayoutResponse converts the payload, and toPlayoutError converts failures. Result is
     * cast unchecked, so each caller must request the asset type its callback expects.
     */
    private fun <Result : PlayoutResponse, OvpResponse : PlaybackResponse<out OvpFormat, out OvpEndpoint>> executeAsync(
        sessionItem: SessionItemBase,
        isPrefetch: Boolean,
        isDrmAuthEnabled: Boolean,
        concurrencyV3: ConcurrencyV3Params?,
        callback: OnceCallbacks<Result, Exception>,
        block: suspend (OvpSessionItem) -> OvpResponse
    ) {
        // The cast happens once, before dispatch. The same item keys the heartbeat store in
        // getHeartBeat.
        val ovpItem = sessionItem.asSessionItem()
        requestDispatcher.executeAsync(
            input = ovpItem,
            callback = callback,
            block = block,
            convertError = ::toPlayoutError,
            convertResponse = {
                this.buildPlayoutResponse(
                    sessionItem = ovpItem,
                    payload = it,
                    isPrefetch = isPrefetch,
                    assetType = sessionItem.playbackType,
                    isDrmAuthEnabled = isDrmAuthEnabled,
                    concurrencyV3 = concurrencyV3
                ) as Result
            },
        )
    }

    /**
     * A download has no session item, so Unit is the input and buildDownloadData converts the
     * result.
     */
    private fun executeDownload(
        callback: OnceCallbacks<InitiateDownloadResponse, OvpException>,
        block: suspend (Unit) -> ContentPlayMetadata
    ) {
        requestDispatcher.executeAsync(
            input = Unit,
            callback = callback,
            block = block,
            convertError = ::toPlayoutError,
            convertResponse = { buildDownloadData(it) },
        )
    }

    /**
     * Preview dispatch. The item is cast before the request, and the playback type picks the error
     * text.
     */
    private fun executePreview(
        sessionItem: SessionItemBase,
        callback: OnceCallbacks<PreviewPlayoutResponse, Exception>,
        block: suspend (OvpSessionItem) -> PreviewPlayoutResponsePayload
    ) {
        requestDispatcher.executeAsync(
            input = sessionItem.asSessionItem(),
            callback = callback,
            block = block,
            convertError = ::toPlayoutError,
            convertResponse = { buildPreviewPlayoutData(it, sessionItem.playbackType) },
        )
    }

    /**
     * The OVP response is discarded, and on success the callback receives successValue; the
     * transaction calls pass the transaction id.
     */
    private fun <Result : Any, OvpResponse : Any> executeSimple(
        callback: OnceCallbacks<Result, OvpException>,
        successValue: Result,
        block: suspend (Unit) -> OvpResponse
    ) {
        requestDispatcher.executeAsync(
            input = Unit,
            callback = callback,
            block = block,
            convertError = ::toPlayoutError,
            convertResponse = { successValue },
        )
    }

    /**
     * Existing OvpExceptions pass through, HTTP status and heartbeat errors map through their
     * helpers, and anything else is wrapped with its message and kept as the cause.
     */
    private fun toPlayoutError(throwable: Throwable): OvpException = when (throwable) {
        is OvpException -> throwable
        is HttpStatusError -> throwable.toPlaybackExceptionWithCode()
        is HeartbeatError -> throwable.toPlaybackException()
        else -> OvpException(throwable.message).apply { initCause(throwable) }
    }

    /**
     * Concurrency v3 applies only when the params carry an experience. Heartbeat params are stored
     * for it only when there is no entry-point metadata token.
     */
    private fun VpiPlayoutParams.toConcurrencyParams(): ConcurrencyV3Params? {
        return if (this.experience != null) ConcurrencyV3Params(
            storeHeartbeat = experienceEntryPointMetadataToken == null
        ) else null
    }

    // Stores prefetch heartbeat params when the response carries a DRM auth token; returns whether it did.
    private fun storeLicenseParams(
        sessionItem: OvpSessionItem,
        payload: PlaybackResponse<out OvpFormat, out OvpEndpoint>
    ): Boolean {
        val session = payload.session
        // Without a DRM auth token it returns false, so getHeartBeat goes on to build a heartbeat.
        if (session?.drmAuthToken == null) return false
        val metadataToken = session.metadataToken
        // The asset type comes from the payload class; any other class gives null, and nothing is
        // stored.
        val assetType = when (payload) {
            is OvpPlayVodResponsePayload -> AssetType.VOD
            is OvpEventResponsePayload -> AssetType.SINGLE_LIVE_EVENT
            is OvpPlayLiveResponsePayload -> AssetType.LINEAR
            else -> null
        }
        // Params are stored only when both the metadata token and the asset type are known. The
        // method still returns true when they are not, so getHeartBeat returns null with nothing
        // stored.
        if (metadataToken != null && assetType != null) {
            val params = HeartbeatInitParamsForPrefetchWithoutDrmAuth(
                session.drmAuthToken!!,
                metadataToken,
                assetType,
                if (payload is OvpPlayVodResponsePayload) payload.contentId
                else if (payload is OvpEventResponsePayload) payload.contentId else null,
                if (payload is OvpPlayLiveResponsePayload) payload.serviceKey else null,
            )
            heartbeatParamsStore.put(sessionItem.contentId, params)
        }
        return true
    }

    /**
     * Stops any running timer and drops this item's stored params. Passing null to
     * setHeartbeatTimer cannot throw.
     */
    override fun prepareSession(sessionItem: SessionItemBase) {
        Logger.log(LogLevel.DEBUG, logTag) {
            "stopping heartbeat timer, if any (session item ${sessionItem.identifier})"
        }
        setHeartbeatTimer(null)
        // This cast throws for items that are not OvpSessionItem, whereas startSession checks the
        // type first.
        heartbeatParamsStore.remove(sessionItem.asSessionItem().contentId)
    }

    override fun startSession(sessionItem: SessionItemBase) {
        // Params are removed only for OVP items. Dispatcher work for the item is cancelled for
        // every item.
        if (sessionItem is OvpSessionItem) heartbeatParamsStore.remove(sessionItem.contentId)
        requestDispatcher.cancelSession(sessionItem)
    }

    /**
     * Fetches a live token for the item's content id. DRM auth follows whether a key handler
     * exists.
     */
    override fun requestLicense(
        vpiPlayoutParams: VpiPlayoutParams,
        callback: OnceCallbacks<LivePlayoutResponse, Exception>
    ) {
        with(vpiPlayoutParams) {
            executeAsync(
                sessionItem = sessionItem,
                isPrefetch = isPrefetch,
                isDrmAuthEnabled = hasDrmHandler(),
                concurrencyV3 = toConcurrencyParams(),
                callback = callback
            ) { ovpItem ->
                ovpApi.getLiveToken(
                    channelId = ovpItem.contentId,
                    pinMode = ovpItem.toPlaybackMode(),
                    talviTia = ovpItem.sessionData.personaParentalControlRating,
                    commonParams = OvpCommonPlayoutParams(
                        ovpItem.sessionData,
                        isPrefetch,
                        sessionCapabilities.toClientConfig(is4kEnabled),
                        thirdPartyIntegrations(),
                        externalVpiHeaders = externalVpiHeaders,
                        isDrmAuthEnabled = hasDrmHandler(),
                        experience = experience?.toPlayoutExperience()
                    ),
                    variantCapable = isVariantCapable
                )
            }
        }
    }

    /**
     * Fetches a DRM token for the item's content source and maps it as a single live event
     * response.
     */
    override fun requestPlayout(
        vpiPlayoutParams: VpiPlayoutParams,
        callback: OnceCallbacks<SingleLiveEventPlayoutResponse, Exception>
    ) {
        with(vpiPlayoutParams) {
            executeAsync(
                sessionItem = sessionItem,
                isPrefetch = isPrefetch,
                isDrmAuthEnabled = hasDrmHandler(),
                concurrencyV3 = toConcurrencyParams(),
                callback = callback
            ) { ovpItem ->
                ovpApi.getDrmToken(
                    contentIdentification = ovpItem.toContentSource(),
                    pinMode = ovpItem.toPlaybackMode(),
                    talviTia = ovpItem.sessionData.personaParentalControlRating,
                    commonParams = OvpCommonPlayoutParams(
                        ovpItem.sessionData,
                        isPrefetch,
                        sessionCapabilities.toClientConfig(is4kEnabled),
                        thirdPartyIntegrations(),
                        externalVpiHeaders = externalVpiHeaders,
                        isDrmAuthEnabled = hasDrmHandler(),
                        experience = experience?.toPlayoutExperience()
                    ),
                    variantCapable = isVariantCapable
                )
            }
        }
    }

    /**
     * True only when the provider was built with isDrmAuthEnabled.
     */
    private fun hasDrmHandler() = getSession() != null

    /**
     * Fetches a VOD token. A non-null isDrmAuthEnabled in the params overrides the handler check,
     * and vertical clips are sent with the prefetch flag set.
     */
    override fun requestStreamInfo(
        vpiPlayoutParams: VpiPlayoutParams,
        callback: OnceCallbacks<VodPlayoutResponse, Exception>
    ) {
        with(vpiPlayoutParams) {
            // vertical clips never use the DRM auth flow
            val useDrmAuth = (isDrmAuthEnabled ?: hasDrmHandler()) &&
                sessionItem.playbackType != PlaybackType.VerticalClip
            executeAsync(
                sessionItem = sessionItem,
                isPrefetch = isPrefetch,
                isDrmAuthEnabled = useDrmAuth,
                concurrencyV3 = toConcurrencyParams(),
                callback = callback
            ) { ovpItem ->
                ovpApi.getVodToken(
                    contentIdentification = ovpItem.toContentSource(),
                    pinMode = ovpItem.toPlaybackMode(),
                    talviTia = ovpItem.sessionData.personaParentalControlRating,
                    commonParams = OvpCommonPlayoutParams(
                        ovpItem.sessionData,
                        isPrefetch || sessionItem.playbackType == PlaybackType.VerticalClip,
                        sessionCapabilities.toClientConfig(is4kEnabled),
                        thirdPartyIntegrations(),
                        externalVpiHeaders = externalVpiHeaders,
                        isDrmAuthEnabled = useDrmAuth,
                        experience = experience?.toPlayoutExperience()
                    ),
                    variantCapable = isVariantCapable
                )
            }
        }
    }

    /**
     * Fetches content metadata for a preview. Unlike the other requests, it sends no experience or
     * variant capability.
     */
    override fun requestPlayoutDetails(
        vpiPlayoutParams: VpiPlayoutParams,
        callback: OnceCallbacks<PreviewPlayoutResponse, Exception>
    ) {
        with(vpiPlayoutParams) {
            executePreview(
                sessionItem,
                callback = callback,
            ) { ovpItem ->
                ovpApi.getContentMetadata(
                    contentId = ovpItem.contentId,
                    talviTia = ovpItem.sessionData.personaParentalControlRating,
                    pinMode = ovpItem.toPlaybackMode(),
                    commonParams = OvpCommonPlayoutParams(
                        ovpItem.sessionData,
                        isPrefetch,
                        sessionCapabilities.toClientConfig(is4kEnabled),
                        thirdPartyIntegrations(),
                        externalVpiHeaders = externalVpiHeaders,
                        isDrmAuthEnabled = hasDrmHandler(),
                    )
                )
            }
        }
    }

    /**
     * Returns the DRM key handler, or null when DRM auth was off at construction.
     */
    override fun getSession(): DrmDelegate? = this.sessionProvider

    /**
     * Builds a heartbeat timer from the params stored for this content id and installs it. With no
     * params, the install of null stops any running timer. Params of any unmatched kind throw
     * OvpException.
     */
    override fun startStream(
        sessionItem: SessionItemBase,
        sessionMetadata: SessionMetadata,
        streamPosition: () -> Int,
        onError: (OvpException) -> Unit
    ) {
        val ovpItem = sessionItem.asSessionItem()
        Logger.log(LogLevel.INFO, logTag) {
            "sendHeartbeat: called with contentId=${ovpItem.contentId}, sessionId=${ovpItem.sessionData.sessionId}"
        }
        // The order of the cases matters if one params type extends another, because the first
        // match wins.
        val heartbeatTimer =
            when (val params = heartbeatParamsStore.get(ovpItem.contentId)) {
                is StreamHeartbeatParams -> {
                    Logger.log(LogLevel.INFO, logTag) { "sendHeartbeat: creating heartbeat timer (non-DRM auth flow)" }
                    ovpApi.createPayloadHeartbeatTimer(
                        params,
                        ovpItem,
                        StreamPositionReader(streamPosition),
                        createErrorCallback(onError)
                    )
                }

                is HeartbeatInitParamsForPrefetchWithoutDrmAuth -> {
                    Logger.log(LogLevel.INFO, logTag) {
                        "sendHeartbeat: creating prefetch heartbeat timer (non-DRM auth flow)"
                    }
                    ovpApi.createStreamHeartbeatTimer(
                        params,
                        ovpItem,
                        StreamPositionReader(streamPosition),
                        createErrorCallback(onError)
                    )
                }

                is PrefetchHeartbeatParams -> {
                    Logger.log(LogLevel.INFO, logTag) { "sendHeartbeat: creating DRM auth heartbeat timer" }
                    ovpApi.createParamsHeartbeatTimer(
                        params,
                        ovpItem,
                        StreamPositionReader(streamPosition),
                        createErrorCallback(onError)
                    )
                }

                // No stored params means no timer, and the call below then stops whatever timer is
                // running.
                null -> {
                    Logger.log(LogLevel.INFO, logTag) { "sendHeartbeat: no heartbeat for $sessionItem" }
                    null
                }

                else -> throw OvpException(null, "sendHeartbeat: unexpected heart beat params: $params")
            }
        // Throws HeartbeatAlreadyRunningException if a timer is already running and the new one is
        // non-null.
        setHeartbeatTimer(heartbeatTimer)
    }

    /**
     * Reports a bookmark through the heartbeat endpoint. The callback receives Unit on success.
     */
    override fun sendBookmark(
        sessionItem: SessionItemBase,
        sessionMetadata: SessionMetadata,
        bookmark: Long,
        timestamp: Long,
        callback: OnceCallbacks<Unit, OvpException>
    ) {
        requestDispatcher.executeAsync(
            input = sessionItem.asSessionItem(),
            callback = callback,
            block = { ovpItem ->
                val url = ovpItem.streamUrl ?: ovpItem.contentId
                ovpApi.sendHeartbeat(
                    contentId = url,
                    streamPosition = bookmark.toInt(),
                    eventTimestamp = timestamp,
                    uuid = ""
                )
            },
            convertError = ::toPlayoutError,
            convertResponse = { Unit },
        )
    }

    /**
     * Adapts the timer's session error callback to onError, carrying the code and the description
     * into an OvpException.
     */
    private fun createErrorCallback(onError: (OvpException) -> Unit) =
        object : SessionErrorListener {
            override fun onSessionError(sessionErrorCode: String, description: String) {
                Logger.log(LogLevel.INFO, logTag) {
                    "stream stop initiated by the heart beat timer ($sessionErrorCode, $description)"
                }
                onError(OvpException(sessionErrorCode, description))
            }
        }

    /**
     * Inner class so that it can reach executeKeyRequest and the heartbeat timer slot of its
     * provider.
     */
    private inner class DrmKeyRequestHandler : DrmDelegate {
        @Throws(LicenseException::class)
        private fun Throwable.toDrmException(): LicenseException {
            // Only HTTP status errors carry an entitlement code and an HTTP code; any other error
            // leaves both null.
            val streamEntitlementErrorCode =
                if (this is HttpStatusError) this.statusCode else null
            val httpResponseCode =
                if (this is HttpStatusError) this.httpErrorCode else null
            val isTimeout = this is TimeoutError
            // Only timeouts and transport errors may be retried. An HTTP status error, for
            // example, yields mustNotBeRetried true.
            val shouldRetry = isTimeout || this is TransportError
            // The message comes from the HTTP description, the heartbeat status code, or the
            // throwable's own message.
            val errorMessageForErrorFlow = when (this) {
                is HttpStatusError -> this.description
                is HeartbeatError -> this.statusCode
                else -> this.message
            }
            this.printStackTrace(System.out)
            // The function throws the LicenseException itself, so the caller's throw expression
            // gets no value from it.
            throw LicenseException(
                isTransportError = this is TransportError,
                isTimeout = isTimeout,
                httpStatusCode = httpResponseCode,
                errorCode = streamEntitlementErrorCode,
                mustNotBeRetried = !shouldRetry,
                message = errorMessageForErrorFlow,
                cause = this
            )
        }

        /**
         * Any failure, including a missing metadata token in the URL, leaves as a
         * LicenseException.
         */
        override suspend fun requestKey(keyRequest: DrmDelegate.DrmKeyRequest): DrmDelegate.DrmKeyResponse {
            return try {
                // The pair holds the body first and the headers second; DrmKeyResponse takes them
                // in the opposite order.
                val (response, responseHeaders) = executeKeyRequest(keyRequest.url, keyRequest.data)
                DrmDelegate.DrmKeyResponse(responseHeaders, response)
            } catch (e: Throwable) {
                throw e.toDrmException()
            }
        }
    }

    /**
     * Sends the key request to the OVP licence endpoint and returns the body with the response
     * headers.
     */
    private suspend fun executeKeyRequest(
        url: String,
        requestData: ByteArray
    ): Pair<ByteArray, Map<String, String>> {
        // the metadata token travels in the licence URL and is sent to the OVP separately
        val (licenseUrl, licenseUrlExtras) = LicenseUrlExtras.extractMetadataToken(url)
        Logger.log(LogLevel.INFO, logTag) { "executeKeyRequest: about to execute DRM request" }
        // The stripped URL and the token are sent separately to the client.
        val response =
            ovpApi.requestLicense(
                licenseUrl = licenseUrl,
                metadataToken = licenseUrlExtras.metadataToken,
                data = requestData
            )
        (heartbeatTimer.get() as? ResponseHeaderHeartbeatTimer)?.onResponseHeaders(response.second)
        return response
    }

    /**
     * Throws ClassCastException for items that are not OVP session items.
     */
    private fun SessionItemBase.asSessionItem(): OvpSessionItem = this as OvpSessionItem

    /**
     * A new list of the four integrations is built on each call, and every playout request sends
     * all four.
     */
    private fun thirdPartyIntegrations(): List<OvpIntegration> =
        mutableListOf(
            OvpIntegration.COMSCORE,
            OvpIntegration.CONVIVA,
            OvpIntegration.FREEWHEEL,
            OvpIntegration.FRV4,
        )

    private fun setHeartbeatTimer(timer: HeartbeatTimer?) {
        // getAndUpdate swaps atomically, so two concurrent callers cannot both see an empty slot. A
        // running timer is kept in place when another is offered, so on the exception path the old
        // timer stays stored and running and the new one is not started.
        val current = heartbeatTimer.getAndUpdate { if (it != null && timer != null) it else timer }
        if (current != null && timer != null) throw HeartbeatAlreadyRunningException(
            "attempt to start heartbeat (${timer.name}) without stopping the previous one (${current.name})"
        )
        // When null is passed, any current timer is stopped. When a timer is passed into an empty
        // slot, current is null and only the start below runs.
        if (current != null) {
            Logger.log(LogLevel.INFO, logTag) { "stopping heartbeat timer: ${current.name}" }
            current.stop()
        }
        if (timer != null) {
            Logger.log(LogLevel.INFO, logTag) { "scheduling heartbeat timer: ${timer.name}" }
            timer.start()
        }
    }

    /**
     * Decides whether the response carries a heartbeat and files the params that startStream or
     * createExperience will read. The returned Heartbeat always copies the payload's url,
     * frequency and allowedMissed.
     */
    private fun getHeartBeat(
        sessionItem: OvpSessionItem,
        isPrefetch: Boolean,
        isDrmAuthEnabled: Boolean,
        concurrencyV3: ConcurrencyV3Params?,
        payload: PlaybackResponse<out OvpFormat, out OvpEndpoint>
    ): Heartbeat? {
        Logger.log(LogLevel.DEBUG, logTag) {
            "getHeartBeat: sessionItem=${sessionItem.identifier}, isPrefetch=$isPrefetch, isDrmAuthEnabled=$isDrmAuthEnabled" +
                "concurrencyV3=$concurrencyV3, assetType=${sessionItem.assetType}"
        }
        // Clips, previews and vertical clips neither store params nor return a heartbeat.
        if (sessionItem.assetType in heartbeatExcludedTypes) return null
        // Plain flow: when the response has a DRM auth token, storeLicenseParams takes over and no
        // Heartbeat is returned.
        if (!isDrmAuthEnabled && concurrencyV3 == null && storeLicenseParams(sessionItem, payload)) return null
        // don't do prefetch heartbeat if there is no DRM auth URL to ping.
        if (isDrmAuthEnabled && payload.protection?.licenceAcquisitionUrl == null) return null

        // The events come from the concrete payload class; any other class throws
        // IllegalStateException.
        val heartbeat = when (payload) {
            is OvpPlayVodResponsePayload -> payload.events
            is OvpEventResponsePayload -> payload.events
            is OvpPlayLiveResponsePayload -> payload.events
            else -> throw IllegalStateException("unexpected response payload")
        }
        // A payload without heartbeat events gives no heartbeat and stores nothing.
        val params = heartbeat?.heartbeat ?: return null
        // With concurrency v3, params are stored only when storeHeartbeat is set, but the
        // Heartbeat is returned either way.
        if (concurrencyV3 != null) {
            if (concurrencyV3.storeHeartbeat) {
                val heartbeatInitParams = HeartbeatInitParams(
                    payload.session?.metadataToken!!,
                    toV2HeartbeatParams(params)
                )
                heartbeatParamsStore.put(sessionItem.contentId, heartbeatInitParams)
            }
        } else if (isDrmAuthEnabled) {
            // With DRM auth, the prefetch params record whether this was a prefetch request.
            val prefetchHeartbeatParams = PrefetchHeartbeatParams(
                payload.session?.metadataToken!!,
                isPrefetch,
                toV2HeartbeatParams(params)
            )
            heartbeatParamsStore.put(sessionItem.contentId, prefetchHeartbeatParams)
        } else {
            // Plain flow: the raw url, frequency and allowed-missed count are stored for the
            // payload timer.
            heartbeatParamsStore.put(
                sessionItem.contentId,
                StreamHeartbeatParams(params.url, params.frequency, params.allowedMissed),
            )
        }
        return Heartbeat(
            params.url,
            params.frequency,
            params.allowedMissed,
        )
    }

    /**
     * Stops any timer and clears the params of every content id, not just one item's.
     */
    override fun reset() {
        Logger.log(LogLevel.DEBUG, logTag) { "stopping user experience heartbeat timer, if any" }
        setHeartbeatTimer(null)
        heartbeatParamsStore.clear()
    }

    private companion object {
        // asset types that have no heartbeat
        private val heartbeatExcludedTypes =
            listOf(
                PlaybackType.Clip,
                PlaybackType.Preview,
                PlaybackType.VerticalClip,
            )
    }

    /**
     * Ends the download transaction. On success the callback receives the transaction id.
     */
    override fun finaliseDownload(
        transactionId: String, callback: OnceCallbacks<String, OvpException>
    ) {
        executeSimple(callback, transactionId) {
            ovpApi.endTransaction(transactionId)
        }
    }

    /**
     * Releases the transaction and reports the transaction id on success.
     */
    override fun cancelDownload(
        transactionId: String, callback: OnceCallbacks<String, OvpException>
    ) {
        executeSimple(callback, transactionId) {
            ovpApi.releaseTransaction(transactionId)
        }
    }

    /**
     * Calls cancelTransaction on the OVP client and reports the transaction id on success.
     */
    override fun confirmSingleDeleteDownload(
        transactionId: String, callback: OnceCallbacks<String, OvpException>
    ) {
        executeSimple(callback, transactionId) {
            ovpApi.cancelTransaction(transactionId)
        }
    }

    /**
     * Missing session data is replaced by a fresh OvpSessionData. The video codec is sent only
     * when player capabilities are given.
     */
    override fun initiateDownload(
        contentId: String,
        ovpSessionData: OvpSessionData?,
        talviTia: Int?,
        callback: OnceCallbacks<InitiateDownloadResponse, OvpException>,
        playerCapabilities: Capabilities?
    ) {
        executeDownload(callback) {
            ovpApi.fetchStreamInfo(
                contentId,
                ovpSessionData ?: OvpSessionData(),
                talviTia,
                playerCapabilities?.getVideoCodec()?.toVideoCodecType()
            )
        }
    }

    // The provider interface's names for the same download calls (matched by signature and by the
    // OVP client call each body makes: cancelTransaction is the delete confirmation).
    override fun loadContent(
        contentId: String,
        ovpSessionData: OvpSessionData,
        talviTia: Int?,
        callback: OnceCallbacks<InitiateDownloadResponse, OvpException>,
        playerCapabilities: Capabilities
    ) = initiateDownload(contentId, ovpSessionData, talviTia, callback, playerCapabilities)

    /**
     * Delegates to finaliseDownload, which ends the transaction.
     */
    override fun fetchTransactionToken(transactionId: String, callback: OnceCallbacks<String, OvpException>) =
        finaliseDownload(transactionId, callback)

    /**
     * Delegates to cancelDownload, which releases the transaction.
     */
    override fun fetchTransactionData(transactionId: String, callback: OnceCallbacks<String, OvpException>) =
        cancelDownload(transactionId, callback)

    /**
     * Delegates to confirmSingleDeleteDownload.
     */
    override fun cancelTransaction(transactionId: String, callback: OnceCallbacks<String, OvpException>) =
        confirmSingleDeleteDownload(transactionId, callback)

    /**
     * Starts the user experience heartbeat from HeartbeatInitParams stored by getHeartBeat, and
     * returns the timer's status flow. Failures are returned, not thrown:
     * HEARTBEAT_UNEXPECTED_PARAMS, HEARTBEAT_NO_PARAMS, HEARTBEAT_NO_RESPONSE_FLOW, or the message
     * from setHeartbeatTimer.
     */
    override fun createExperience(
        sessionItem: SessionItemBase,
        experienceData: () -> HeartbeatRequestPayload,
        onError: (OvpException) -> Unit
    ): Result<SharedFlow<UserExperienceHeartbeatResponsePayload?>> {
        val ovpItem = sessionItem.asSessionItem()
        Logger.log(LogLevel.INFO, logTag) {
            "sendHeartbeatForUserExperience: called with contentId=${ovpItem.contentId}, sessionId=${ovpItem.sessionData.sessionId}"
        }
        val heartbeatTimer =
            when (val params = heartbeatParamsStore.get(ovpItem.contentId)) {
                is HeartbeatInitParams -> {
                    Logger.log(LogLevel.INFO, logTag) {
                        "sendHeartbeatForUserExperience: creating User Experience heartbeat timer"
                    }
                    ovpApi.createExperienceHeartbeatTimer(
                        params,
                        ovpItem,
                        ExperienceDataReader(experienceData),
                        createErrorCallback(onError)
                    )
                }

                // Unlike startStream, null params here do not stop a running timer; the method
                // returns HEARTBEAT_NO_PARAMS.
                null -> {
                    Logger.log(LogLevel.INFO, logTag) {
                        "sendHeartbeatForUserExperience: no heartbeat for $sessionItem"
                    }
                    null
                }

                else -> return Result.failure(HeartbeatResponseException("HEARTBEAT_UNEXPECTED_PARAMS : $params"))
            }
        // A timer without a status flow is never installed or started. A
        // HeartbeatAlreadyRunningException from setHeartbeatTimer is returned as a failure, and
        // the old timer keeps running.
        return heartbeatTimer?.let {
            heartbeatTimer.statusFlow?.let { statusFlow ->
                runCatching { setHeartbeatTimer(heartbeatTimer) }.exceptionOrNull()
                    ?.let { return Result.failure(HeartbeatResponseException(it.message.orEmpty())) }
                Result.success(statusFlow)
            } ?: Result.failure(HeartbeatResponseException("HEARTBEAT_NO_RESPONSE_FLOW"))
        } ?: Result.failure(HeartbeatResponseException("HEARTBEAT_NO_PARAMS"))
    }

    /**
     * storeHeartbeat controls whether getHeartBeat files HeartbeatInitParams for createExperience.
     */
    data class ConcurrencyV3Params(val storeHeartbeat: Boolean)

    // Carries the metadata token that is appended to the licence URL as a query parameter.
    private data class LicenseUrlExtras(val metadataToken: String) {
        /**
         * An unparsable URL is returned unchanged, without the token.
         */
        fun appendMetadataToken(url: String): String {
            val httpUrl = url.toHttpUrlOrNull() ?: return url
            return httpUrl.newBuilder().addQueryParameter("__mt__", metadataToken).build().toString()
        }

        companion object {
            fun extractMetadataToken(url: String): Pair<String, LicenseUrlExtras> {
                // Fails with IllegalStateException if the URL cannot be parsed or has no "__mt__"
                // parameter. requestKey turns that into a LicenseException with shouldRetry false.
                val httpUrl = checkNotNull(url.toHttpUrlOrNull()) { "Unable to parse url: $url" }
                val metadataToken = checkNotNull(httpUrl.queryParameter("__mt__")) {
                    "metadata token not found in URL: $url"
                }
                // Every __mt__ occurrence is removed, while queryParameter returns the first. For
                // example, lic?a=1&__mt__=T yields lic?a=1 and token T.
                return httpUrl.newBuilder().removeAllQueryParameters("__mt__").build().toString() to
                    LicenseUrlExtras(metadataToken)
            }
        }
    }
}

// The heartbeat timers read the stream position through a reader; it is read on each beat.
private fun StreamPositionReader(streamPosition: () -> Int): StreamPositionReader =
    object : StreamPositionReader {
        // The property named duration returns the stream position, freshly evaluated on each read.
        override val duration: Int? get() = streamPosition()
    }

// The user experience heartbeat reads the experience data afresh on each beat.
private fun ExperienceDataReader(experienceData: () -> HeartbeatRequestPayload): ExperienceDataReader =
    object : ExperienceDataReader {
        // Each read calls experienceData again, so every beat sends current data.
        override val source: HeartbeatRequestPayload get() = experienceData()
    }

// The player's experience and the playout request's carry the same fields.
private fun OVP.Experience.toPlayoutExperience(): Experience =
    Experience(experienceType, xpToken, partOf, prefetchAllowed, cdnDecisionRefreshTime)
