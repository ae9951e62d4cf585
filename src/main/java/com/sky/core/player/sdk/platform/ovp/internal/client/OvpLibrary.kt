/*
 * Turns player requests into OVP service calls and builds the heartbeat timers that keep a
 * playback session alive. Each request method takes its payload from the OvpRequestFactory and its
 * header config from the session or common playout parameters, adding the PIN where one applies.
 * It then calls one API that was taken from the OvpServiceClient when the object was built. Token,
 * preview, download, bookmark and license calls are suspend functions, and each returns the
 * service's result unchanged. Every heartbeat factory wraps one algorithm in an
 * AlgorithmBasedHeartbeatTimer, and each algorithm gets its own new RetryPolicy.
 */
package com.sky.core.player.sdk.platform.ovp.internal.client

import android.os.Build
import ovp.bookmark.OvpBookmarkMetadata
import ovp.bookmark.OvpBookmarkConstants
import ovp.bookmark.OvpCreateBookmarkRequestPayload
import app.ovp.cancel.OvpCancelDLRequestPayload
import com.newrelic.agent.android.instrumentation.Instrumented
import com.sky.core.player.sdk.data.Proposition
import com.sky.core.player.sdk.platform.ovp.internal.ErrorForwarder
import com.sky.core.player.sdk.platform.ovp.internal.api.heartbeat.algorithm.DrmAuthHeartbeatAlgorithm
import com.sky.core.player.sdk.platform.ovp.internal.api.heartbeat.algorithm.NonDrmAuthHeartbeatAlgorithm
import com.sky.core.player.sdk.platform.ovp.internal.api.heartbeat.algorithm.NonDrmAuthPrefetchHeartbeatAlgorithm
import com.sky.core.player.sdk.platform.ovp.internal.api.heartbeat.algorithm.RetryPolicy
import com.sky.core.player.sdk.platform.ovp.internal.api.heartbeat.algorithm.UserExperienceHeartbeatAlgorithm
import com.sky.core.player.sdk.platform.ovp.internal.api.heartbeat.timer.AlgorithmBasedHeartbeatTimer
import com.sky.core.player.sdk.platform.ovp.internal.api.heartbeat.timer.HeartbeatTimer
import com.sky.core.player.sdk.platform.ovp.internal.utils.OvpRequestFactory
import com.sky.core.player.sdk.platform.ovp.internal.utils.PlaybackCapabilityMapper
import com.sky.core.player.sdk.platform.ovp.internal.utils.TimestampConverter
import com.sky.core.player.sdk.vpi.VideoPlatformIntegrationProvider
import playback.assets.ContentIdPayload
import playback.assets.OvpCommonPlayoutParams
import playback.assets.StreamUrlPayload
import playback.assets.SealedPayloadBase
import playback.assets.SealedPinBase
import app.playrequest.ContentPlayMetadata
import app.ovp.error.OvpLibraryError
import app.playback.model.PlaybackEventReport
import ovp.payload.OvpFinaliseRequestPayload
import ovp.headers.OvpHeaderConfig
import ovp.headers.toOvpHeaderConfig
import ovp.headers.toOvpHeaderConfigWithPin
import heartbeat.model.NonDrmAuthHeartbeatParams
import heartbeat.model.V2HeartbeatParams
import kotlinx.coroutines.CompletableDeferred
import ovp.token.LiveTokenResponse
import logging.Logger
import logging.createLogTag
import ovp.client.OvpServiceClient
import ovp.playback.AssetPlaybackInfo
import ovp.playback.HeartbeatInitParams
import ovp.playback.HeartbeatInitParamsForPrefetchWithoutDrmAuth
import ovp.playback.OvpHeartbeatPayload
import ovp.playback.OvpPassDetails
import ovp.playback.PrefetchHeartbeatParams
import app.ovp.OvpContentRatingRequest
import ads.api2.ExperienceDataReader
import ads.api2.StreamPositionReader
import app.player3.OvpSessionData
import app.player3.OvpSessionItem
import ovp.token.VodTokenResponse

/**
 * Handles all communications between the OVP library and the player:
 *
 * - Requests tokens and (re)sends License requests to the correct target.
 */
@Instrumented
internal class OvpLibrary(
    private val ovpNetworkModule: OvpServiceClient,
    private val optionalParams: OptionalParams,
    private val listenerHolder: ErrorForwarder,
    private val ovpPayloadProvider: OvpRequestFactory,
    proposition: Proposition
) : OvpApiClient {

    // region ovpservices
    private val logTag: String = createLogTag(this)

    /**
     * The service APIs are read once at construction, so every call made through this instance
     * goes to the same API objects.
     */
    private val tokenService = ovpNetworkModule.playoutApi
    private val downloadService = ovpNetworkModule.downloadTransactionApi
    private val bookmarkService = ovpNetworkModule.bookmarkApi
    private val previewService = ovpNetworkModule.trailerPreviewApi

    /**
     * The binary upload API is used only by requestLicense, to post raw DRM license challenges.
     */
    private val licenseService = ovpNetworkModule.binaryUploadApi

    // endregion

    init {
        Logger.d(logTag) { "OvpLibrary initialised." }
    }

    /**
     * A single converter, used by sendHeartbeat to turn the event timestamp given in Long millis
     * into the bookmark payload's timestamp.
     */
    private val timestampConverter = TimestampConverter()

    /**
     * Built from the configured capabilities, the signature flag, Android's Build.MODEL device
     * string and the proposition. The proposition is used only here.
     */
    private val deviceInfo = PlaybackCapabilityMapper(
        optionalParams.ovpDevicePlaybackCapabilities,
        optionalParams.isSignatureRequired,
        Build.MODEL,
        proposition
    )

    /**
     * Gives the content id only when the payload is a ContentIdPayload; any other subtype gives
     * null. For example, a StreamUrlPayload gives a null asset id here, while getProviderVariantId
     * returns its stream URL.
     */
    private fun SealedPayloadBase.getAssetId(): String? {
        return (this as? ContentIdPayload)?.contentId
    }

    /**
     * Maps the OVP heartbeat payload onto non-DRM heartbeat parameters: heartbeatPeriodInMillis
     * becomes frequencyMs, the allowed-missed count is copied as is, and heartbeatUrl becomes url.
     * createPayloadHeartbeatTimer calls it directly, and the prefetch timer's factory lambda calls
     * it later.
     */
    private fun toHeartbeatPayload(ovpHeartbeatPayload: OvpHeartbeatPayload): NonDrmAuthHeartbeatParams {
        val heartbeatParams = NonDrmAuthHeartbeatParams(
            frequencyMs = ovpHeartbeatPayload.heartbeatPeriodInMillis,
            allowedMissed = ovpHeartbeatPayload.heartbeatAllowedMissed,
            url = ovpHeartbeatPayload.heartbeatUrl
        )
        // The test parameters are read but leave the heartbeat parameters unchanged
        optionalParams.heartbeatTestParams?.nonDrmAuthHeartbeatTestParams
        // Returns the freshly built params, unaffected by the test parameters read above.
        return heartbeatParams
    }

    /**
     * Returns the same instance it was given. It is used for the params of the user experience and
     * DRM-auth heartbeat algorithms.
     */
    private fun applyOptionalParams(params: V2HeartbeatParams): V2HeartbeatParams {
        // The test parameters are read but leave the heartbeat parameters unchanged
        optionalParams.heartbeatTestParams?.drmAuthHeartbeatTestParams
        return params
    }

    /**
     * The counterpart of getAssetId: only a StreamUrlPayload yields a value (its streamUrl), so
     * each of the two known subtypes fills exactly one of contentId and providerVariantId.
     */
    private fun SealedPayloadBase.getProviderVariantId(): String? {
        return (this as? StreamUrlPayload)?.streamUrl
    }

    /**
     * Hands the listener to the ErrorForwarder given at construction, which is the only place this
     * class touches listenerHolder.
     */
    override fun addListener(listener: VideoPlatformIntegrationProvider.Listener) {
        listenerHolder.setDelegate(listener)
    }

    override suspend fun cancelTransaction(transactionId: String) {
        Logger.d(logTag) { "notifyDownloadDeleted" }
        // Cancelling a transaction maps to the download API's delete call. Compare
        // releaseTransaction, which maps to cancelDownload.
        downloadService.deleteDownload(transactionId)
    }

    /**
     * Starts a download transaction. The headers come from the session data alone, with no PIN,
     * and supportedVideoCodec may be null and is passed to the factory as is.
     */
    override suspend fun fetchStreamInfo(
        assetId: String,
        ovpSessionData: OvpSessionData,
        talviTia: Int?,
        supportedVideoCodec: AssetPlaybackInfo?
    ): ContentPlayMetadata {
        Logger.d(logTag) { "getDownloadToken" }
        val downloadRequest = ovpPayloadProvider.createDownload(
            assetId,
            talviTia,
            supportedVideoCodec
        )

        // Returns the service's play metadata directly; any failure from initiateDownload
        // propagates to the caller.
        return downloadService.initiateDownload(
            ovpHeaderConfig = ovpSessionData.toOvpHeaderConfig(),
            downloadRequest
        )
    }

    /**
     * The user experience heartbeat uses heartbeatService2 and headers taken only from the session
     * data. Its timer reads an ExperienceDataReader, where the other timers read a
     * StreamPositionReader.
     */
    override fun createExperienceHeartbeatTimer(
        params: HeartbeatInitParams,
        ovpSessionItem: OvpSessionItem,
        experienceDataReader: ExperienceDataReader,
        heartbeatCallback: SessionErrorListener
    ): HeartbeatTimer {
        val uxHeartbeatAlgorithm = UserExperienceHeartbeatAlgorithm(
            applyOptionalParams(params.heartbeatParams),
            ovpSessionItem.sessionData.toOvpHeaderConfig(),
            ovpNetworkModule.heartbeatService2,
            RetryPolicy.createPolicy()
        )

        return AlgorithmBasedHeartbeatTimer(
            "UserExperienceHeartbeat",
            heartbeatAlgorithm = uxHeartbeatAlgorithm,
            heartbeatCallback = heartbeatCallback,
            experienceDataReader = experienceDataReader,
            contentId = ovpSessionItem.contentId
        )
    }

    /**
     * Builds a prefetch heartbeat that has not yet been authorised by DRM.
     */
    override fun createStreamHeartbeatTimer(
        params: HeartbeatInitParamsForPrefetchWithoutDrmAuth,
        ovpSessionItem: OvpSessionItem,
        streamPositionReader: StreamPositionReader,
        heartbeatCallback: SessionErrorListener
    ): HeartbeatTimer {
        // The lambda is the prefetch algorithm's way to create a non-DRM heartbeat algorithm from
        // whatever OvpHeartbeatPayload it passes in. Each call maps the payload through
        // toHeartbeatPayload, reads the session headers at that moment and creates a new
        // RetryPolicy, in the same way as createPayloadHeartbeatTimer.
        val prefetchHbAlgorithm = NonDrmAuthPrefetchHeartbeatAlgorithm(
            params,
            ovpNetworkModule.preauthStreamApi
        ) { heartbeatPayload ->
            NonDrmAuthHeartbeatAlgorithm(
                toHeartbeatPayload(heartbeatPayload),
                ovpSessionItem.sessionData.toOvpHeaderConfig(),
                ovpNetworkModule.heartbeatV1Service,
                RetryPolicy.createPolicy()
            )
        }

        return AlgorithmBasedHeartbeatTimer(
            "NonDrmAuthPrefetchHeartbeat",
            heartbeatAlgorithm = prefetchHbAlgorithm,
            heartbeatCallback = heartbeatCallback,
            streamPositionReader = streamPositionReader,
            contentId = ovpSessionItem.contentId
        )
    }

    /**
     * Get live token.
     *
     * @param channelId A string representation of the live channel ID.
     * @param restartEventId The replay ID for the restartable assets.
     * @param pinMode Pin status and code of this content.
     * @param commonParams Common playout parameters, including the device parameters
     * @param ovpPassDetails Detail of the pass if the pass is currently activated
     */
    override suspend fun getLiveToken(
        channelId: String,
        restartEventId: String?,
        pinMode: SealedPinBase,
        talviTia: Int?,
        ovpPassDetails: OvpPassDetails?,
        commonParams: OvpCommonPlayoutParams,
        variantCapable: Boolean
    ): LiveTokenResponse {
        // Adds the restart part to the log only when an id exists: null gives an empty string, and
        // "abc" gives ", restartEventId = abc".
        val restartEventIdLog = restartEventId?.run { ", restartEventId = $this" } ?: ""
        // Pass details are logged only as a "<non null>" marker, so their contents never reach the
        // log.
        Logger.d(logTag) {
            "getLiveToken(" +
                "ChannelId($channelId), " +
                "$pinMode" +
                "$restartEventIdLog" +
                "${ovpPassDetails?.run { ", ovpPassDetails = <non null>" } ?: ""}" +
                ", variantCapable = $variantCapable" +
                ")"
        }
        // Named arguments keep the seven request values matched to the factory's parameters
        // whatever order they are declared in.
        val liveTokenRequest = ovpPayloadProvider.createLinear(
            channelId = channelId,
            ovpPassDetails = ovpPassDetails,
            restartEventId = restartEventId,
            commonParams = commonParams,
            pinMode = pinMode,
            talviTia = talviTia,
            variantCapable = variantCapable
        )
        // The live request carries the PIN in its headers (toOvpHeaderConfigWithPin) and also
        // passes pinMode into the payload above.
        return tokenService.playLive(
            commonParams.toOvpHeaderConfigWithPin(pinMode),
            liveTokenRequest
        )
    }

    /**
     * Requests an event playout through playEvent. Unlike the live and VOD calls, it takes no pass
     * details.
     */
    override suspend fun getDrmToken(
        contentIdentification: SealedPayloadBase,
        pinMode: SealedPinBase,
        talviTia: Int?,
        commonParams: OvpCommonPlayoutParams,
        variantCapable: Boolean
    ): PlaybackEventReport {
        Logger.d(logTag) {
            "getEventToken(" +
                "$contentIdentification, " +
                "$pinMode" +
                ", variantCapable = $variantCapable" +
                ")"
        }
        // The asset id and provider variant id come from the sealed payload's type, so a
        // ContentIdPayload sends a content id and a null variant id, and a StreamUrlPayload sends
        // the reverse.
        val eventPlayRequest = ovpPayloadProvider.createSingleLiveEvent(
            contentIdentification.getAssetId(),
            contentIdentification.getProviderVariantId(),
            commonParams,
            pinMode,
            talviTia,
            variantCapable
        )
        return tokenService.playEvent(
            ovpHeaderConfig = commonParams.toOvpHeaderConfigWithPin(pinMode),
            ovpEventRequestPayload = eventPlayRequest
        )
    }

    /**
     * Posts a DRM license challenge to licenseUrl and returns the response body paired with its
     * headers.
     */
    override suspend fun requestLicense(
        licenseUrl: String,
        metadataToken: String,
        data: ByteArray
    ): Pair<ByteArray, Map<String, String>> {
        // The only header set for license requests is the metadata token, and no session or PIN
        // headers are added.
        val ovpHeaderConfig = OvpHeaderConfig(
            metadataToken = metadataToken
        )
        return with(licenseService.uploadBinary(licenseUrl, ovpHeaderConfig, data)) {
            // Any unsuccessful response, whatever its status code, becomes the same
            // OvpLibraryError("LIBRARY_ERROR").
            if (isSuccessful) {
                // A successful response with a null body throws NullPointerException from the !!
                // assertion. The headers are flattened into a String-to-String map.
                body()!! to headers().toMap()
            } else {
                throw OvpLibraryError("LIBRARY_ERROR")
            }
        }
    }

    /**
     * Requests a VOD playout. Pass details go into the payload, and the PIN goes both into the
     * payload and into the headers.
     */
    override suspend fun getVodToken(
        contentIdentification: SealedPayloadBase,
        pinMode: SealedPinBase,
        talviTia: Int?,
        ovpPassDetails: OvpPassDetails?,
        commonParams: OvpCommonPlayoutParams,
        variantCapable: Boolean
    ): VodTokenResponse {
        Logger.d(logTag) {
            "getVodToken(" +
                "$contentIdentification, " +
                "$pinMode" +
                "${ovpPassDetails?.run { ", ovpPassDetails = <non null>" } ?: ""}" +
                ")"
        }
        // As in getDrmToken, contentId and providerVariantId come from the payload subtype, so a
        // ContentIdPayload sends a content id with a null variant id.
        val vodTokenRequest = ovpPayloadProvider.createVod(
            contentId = contentIdentification.getAssetId(),
            ovpPassDetails = ovpPassDetails,
            providerVariantId = contentIdentification.getProviderVariantId(),
            pinMode = pinMode,
            commonParams = commonParams,
            talviTia = talviTia,
            variantCapable = variantCapable
        )
        return tokenService.playVod(
            commonParams.toOvpHeaderConfigWithPin(pinMode),
            ovpPlayVodRequestPayload = vodTokenRequest
        )
    }

    /**
     * Starts non-DRM heartbeats straight from a payload the server already returned, with no
     * prefetch step, using heartbeatV1Service.
     */
    override fun createPayloadHeartbeatTimer(
        ovpHeartbeatPayload: OvpHeartbeatPayload,
        ovpSessionItem: OvpSessionItem,
        streamPositionReader: StreamPositionReader,
        heartbeatCallback: SessionErrorListener
    ): HeartbeatTimer {
        // The header config is read from the session data once, when the timer is created.
        val nonDrmHeartbeatService = NonDrmAuthHeartbeatAlgorithm(
            toHeartbeatPayload(ovpHeartbeatPayload),
            ovpSessionItem.sessionData.toOvpHeaderConfig(),
            ovpNetworkModule.heartbeatV1Service,
            RetryPolicy.createPolicy()
        )
        return AlgorithmBasedHeartbeatTimer(
            "NonDrmAuthHeartbeat",
            heartbeatAlgorithm = nonDrmHeartbeatService,
            heartbeatCallback = heartbeatCallback,
            streamPositionReader = streamPositionReader,
            contentId = ovpSessionItem.contentId
        )
    }

    /**
     * Fetches preview and rating data. Only deviceParams from the common params go into the
     * payload, while the PIN goes into the headers.
     */
    override suspend fun getContentMetadata(
        contentId: String,
        talviTia: Int?,
        pinMode: SealedPinBase,
        commonParams: OvpCommonPlayoutParams
    ): OvpContentRatingRequest {
        Logger.d(logTag) { "getPreview" }
        val previewRequest = ovpPayloadProvider.createPreview(
            contentId = contentId,
            deviceParams = commonParams.deviceParams,
            talviTia = talviTia
        )
        return previewService.requestPreview(
            ovpHeaderConfig = commonParams.toOvpHeaderConfigWithPin(pinMode),
            previewRequestPayload = previewRequest
        )
    }

    /**
     * Releasing a transaction sends cancelDownload with an empty cancel payload.
     */
    override suspend fun releaseTransaction(transactionId: String) {
        Logger.d(logTag) { "notifyDownloadCancelled" }
        val cancelDlPayload = OvpCancelDLRequestPayload()
        downloadService.cancelDownload(transactionId, cancelDlPayload)
    }

    /**
     * Ending a transaction sends finaliseDownload with an empty finalise payload, which closes the
     * download after it completes.
     */
    override suspend fun endTransaction(transactionId: String) {
        Logger.d(logTag) { "notifyDownloadFinalised" }
        val finaliseDlPayload = OvpFinaliseRequestPayload()
        downloadService.finaliseDownload(transactionId, finaliseDlPayload)
    }

    /**
     * Writes a bookmark for contentId through updateBookmark, recording the stream position, the
     * uuid wrapped as bookmark metadata and the converted event timestamp, and returns the
     * service's result.
     */
    override suspend fun sendHeartbeat(
        contentId: String,
        streamPosition: Int,
        eventTimestamp: Long,
        uuid: String
    ): OvpBookmarkConstants {
        Logger.d(logTag) { "createBookmarkWithTimestampOverride" }
        return bookmarkService.updateBookmark(
            contentId,
            OvpCreateBookmarkRequestPayload(
                streamPosition = streamPosition,
                ovpBookmarkMetadata = uuid?.run { OvpBookmarkMetadata(this) },
                timestamp = timestampConverter.convert(eventTimestamp)
            )
        )
    }

    /**
     * Builds the DRM-authorised heartbeat. Its headers are the session headers with metadataToken
     * replaced by params.metadataToken, and it calls heartbeatService.
     */
    override fun createParamsHeartbeatTimer(
        params: PrefetchHeartbeatParams,
        ovpSessionItem: OvpSessionItem,
        streamPositionReader: StreamPositionReader,
        heartbeatCallback: SessionErrorListener
    ): HeartbeatTimer {
        // A single deferred is shared by the algorithm and the timer's onDrmResponseSucceeded
        // callback, and this is the only link between them.
        val job = CompletableDeferred<Unit>()
        val drmAuthHeartbeatAlgorithm = DrmAuthHeartbeatAlgorithm(
            applyOptionalParams(params.heartbeatParams),
            ovpSessionItem.sessionData
                .toOvpHeaderConfig()
                .copy(metadataToken = params.metadataToken),
            ovpNetworkModule.heartbeatService,
            job,
            RetryPolicy.createPolicy()
        )

        return AlgorithmBasedHeartbeatTimer(
            algorithmName = "DrmAuthHeartbeat",
            heartbeatAlgorithm = drmAuthHeartbeatAlgorithm,
            streamPositionReader = streamPositionReader,
            heartbeatCallback = heartbeatCallback,
            contentId = ovpSessionItem.contentId,
            onDrmResponseSucceeded = {
                job.complete(Unit)
            }
        )
    }
}
