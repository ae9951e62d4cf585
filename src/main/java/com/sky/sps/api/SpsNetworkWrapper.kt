/*
 * Turns each SPS operation into a Retrofit call from the matching service in SpsNetworkModule,
 * wraps it with its callback in SpsCallRetrofit and hands it to SpsRequestHandler. The handler
 * then dispatches it, runs it synchronously or runs it as a logout. All services are read from the
 * module once, at construction. Login is the exception: createSpsLoginCall only builds the wrapped
 * call for its SpsLoginCallCreator caller and sends nothing. Bookmark listing uses the caching
 * bookmarking service, while reading a single bookmark and creating one use the plain service.
 */
package com.sky.sps.api

import com.sky.sps.api.auth.SpsLoginRequestPayload
import com.sky.sps.api.auth.SpsLoginResponsePayload
import com.sky.sps.api.auth.SpsLogoutResponsePayload
import com.sky.sps.api.auth.SpsParentalControlResponsePayload
import com.sky.sps.api.auth.SpsUserDetailsResponsePayload
import com.sky.sps.api.bookmarking.SpsCreateBookmarkRequestPayload
import com.sky.sps.api.bookmarking.SpsCreateBookmarkResponsePayload
import com.sky.sps.api.bookmarking.SpsGetAllBookmarksResponsePayload
import com.sky.sps.api.bookmarking.SpsGetSingleBookmarkResponsePayload
import com.sky.sps.api.common.payload.SpsBaseProtectionPayload
import com.sky.sps.api.downloads.SpsDownloadStatus
import com.sky.sps.api.downloads.batch.SpsBatchUpdateDLRequestPayload
import com.sky.sps.api.downloads.batch.SpsBatchUpdateDLResponsePayload
import com.sky.sps.api.downloads.cancel.SpsCancelDLRequestPayload
import com.sky.sps.api.downloads.cancel.SpsCancelDLResponsePayload
import com.sky.sps.api.downloads.delete.SpsDeleteDLResponsePayload
import com.sky.sps.api.downloads.finalise.SpsFinaliseDLRequestPayload
import com.sky.sps.api.downloads.finalise.SpsFinaliseDLResponsePayload
import com.sky.sps.api.downloads.get.SpsGetDLResponsePayload
import com.sky.sps.api.downloads.init.SpsInitDLRequestPayload
import com.sky.sps.api.downloads.init.SpsInitDLResponsePayload
import com.sky.sps.api.heartbeat.SpsHeartbeatStartRequestPayload
import com.sky.sps.api.heartbeat.SpsHeartbeatStartResponsePayload
import com.sky.sps.api.heartbeat.SpsHeartbeatStopRequestPayload
import com.sky.sps.api.heartbeat.SpsHeartbeatStopResponsePayload
import com.sky.sps.api.play.event.SpsEventRequestPayload
import com.sky.sps.api.play.event.SpsEventResponsePayload
import com.sky.sps.api.play.live.SpsPlayLiveRequestPayload
import com.sky.sps.api.play.live.SpsPlayLiveResponsePayload
import com.sky.sps.api.play.payload.OvpProtectionType
import com.sky.sps.api.play.preview.SpsGetPreviewRequestPayload
import com.sky.sps.api.play.preview.SpsPreviewResponsePayload
import com.sky.sps.api.play.vod.SpsPlayVodRequestPayload
import com.sky.sps.api.play.vod.SpsPlayVodResponsePayload
import com.sky.sps.api.recentlywatched.SpsRecentlyWatchedResponsePayload
import com.sky.sps.api.registerdevice.SpsRegisterDeviceRequestPayload
import com.sky.sps.api.registerdevice.SpsRegisterDeviceResponsePayload
import com.sky.sps.client.SpsCallback
import com.sky.sps.network.callback.SpsLoginCallback
import com.sky.sps.network.di.SpsNetworkModule
import com.sky.sps.network.header.SpsHeaderUtils
import com.sky.sps.network.header.SpsJourneyContext
import com.sky.sps.network.models.PreauthorizedConsolidatedStreamStartRequest
import com.sky.sps.network.models.PreauthorizedConsolidatedStreamStartResponse
import com.sky.sps.network.service.AuthService
import com.sky.sps.network.service.BookmarkingService
import com.sky.sps.network.service.ConcurrencyManagerService
import com.sky.sps.network.service.DownloadService
import com.sky.sps.network.service.HeartbeatService
import com.sky.sps.network.service.PlayPreviewService
import com.sky.sps.network.service.PlayService
import com.sky.sps.network.service.RecentlyWatchedService
import com.sky.sps.network.service.RegisterDeviceService
import retrofit2.Call
import java.io.IOException

/**
 * Holds no request state of its own; each public method builds a new call on every invocation.
 */
internal class SpsNetworkWrapper constructor(
    private val mSpsRequestHandler: SpsRequestHandler,
    networkModule: SpsNetworkModule) : SpsLoginCallCreator {

    /**
     * Returned by getHeaderUtils, so callers reach the same SpsHeaderUtils instance that the
     * module built.
     */
    private val headerUtils: SpsHeaderUtils = networkModule.spsHeaderSignatureUtil
    private val authService: AuthService = networkModule.authService
    private val bookmarkingService: BookmarkingService = networkModule.bookmarkingService
    /**
     * A separate instance from bookmarkingService, used only by getAllBookmarks and
     * getAllBookmarksSync.
     */
    private val bookmarkingServiceWithCache: BookmarkingService = networkModule.bookmarkingServiceWithCache
    private val recentlyWatchedService: RecentlyWatchedService = networkModule.recentlyWatchedService
    private val downloadService: DownloadService = networkModule.downloadService
    private val heartbeatService: HeartbeatService = networkModule.heartbeatService
    private val concurrencyManagerService: ConcurrencyManagerService = networkModule.concurrencyManagerService
    private val registerDeviceService: RegisterDeviceService = networkModule.registerDeviceService
    private val playService: PlayService = networkModule.spsPlayService
    private val playPreviewService: PlayPreviewService = networkModule.spsPlayPreviewService

    /**
     * Shared path for the asynchronous methods: it pairs the call with its callback and leaves to
     * SpsRequestHandler.dispatchCall how and when the call runs. Expression-bodied callers return
     * dispatchCall's result unchanged.
     */
    private fun <RESULT> executeCall(call: Call<RESULT?>, callback: SpsCallback<RESULT>) =
        mSpsRequestHandler.dispatchCall(SpsCallRetrofit(call, callback))

    fun getHeaderUtils() = headerUtils

    fun batchUpdateDownloads(payload: SpsBatchUpdateDLRequestPayload, callback: SpsCallback<SpsBatchUpdateDLResponsePayload>) =
        executeCall(downloadService.batchUpdateDownloads(payload), callback)

    /**
     * This method has a block body, so it returns Unit rather than dispatchCall's result.
     */
    fun createBookmark(contentId: String, spsCreateBookmarkRequestPayload: SpsCreateBookmarkRequestPayload, callback: SpsCallback<SpsCreateBookmarkResponsePayload>) {
        executeCall(bookmarkingService.createBookmark(contentId, spsCreateBookmarkRequestPayload), callback)
    }

    /**
     * Builds the login call without dispatching it, so the SpsLoginCallCreator caller decides when
     * to execute it; the response type is nullable.
     */
    override fun createSpsLoginCall(
        spsLoginRequestPayload: SpsLoginRequestPayload,
        spsLoginCallback: SpsLoginCallback
    ): SpsCall<SpsLoginResponsePayload?, *> = SpsCallRetrofit(authService.login(spsLoginRequestPayload), spsLoginCallback)

    /**
     * The service receives limit before offset, which is the reverse of this method's parameter
     * order; offset and limit may be null.
     */
    fun getAllBookmarks(
        offset: Int?, limit: Int?, since: Long, callback: SpsCallback<SpsGetAllBookmarksResponsePayload>
    ) = executeCall(bookmarkingServiceWithCache.getAllBookmarks(limit, offset, since), callback)

    /**
     * Runs on the calling thread through executeSync and returns the payload directly. No callback
     * is attached, so errors surface as the declared exceptions.
     */
    @Throws(IllegalStateException::class, IOException::class)
    fun getAllBookmarksSync(offset: Int, limit: Int, since: Long): SpsGetAllBookmarksResponsePayload =
        mSpsRequestHandler.executeSync(SpsCallRetrofit(bookmarkingServiceWithCache.getAllBookmarks(limit, offset, since), null))

    fun getBookmark(contentId: String, callback: SpsCallback<SpsGetSingleBookmarkResponsePayload>) =
        executeCall(bookmarkingService.getBookmark(contentId), callback)

    /**
     * downloadStatus and numberOfDaysSinceModified are passed to DownloadService as given.
     */
    fun getDownloads(downloadStatus: SpsDownloadStatus, numberOfDaysSinceModified: Int, callback: SpsCallback<SpsGetDLResponsePayload>) =
        executeCall(downloadService.getDownloads(downloadStatus, numberOfDaysSinceModified), callback)

    /**
     * The pin-override flag, the prefetch flag and the nullable journey context are forwarded
     * unchanged to PlayService.
     */
    fun getEventToken(
        isPinOverride: Boolean, isPrefetch: Boolean, journeyContext: SpsJourneyContext?,
        spsEventRequestPayload: SpsEventRequestPayload, callback: SpsCallback<SpsEventResponsePayload>
    ) =
        executeCall(playService.getEventToken(isPinOverride, isPrefetch, journeyContext, spsEventRequestPayload), callback)

    /**
     * Responds with the shared SpsBaseProtectionPayload type rather than a download-specific
     * payload.
     */
    fun getInitDownloadToken(protectionType: OvpProtectionType, callback: SpsCallback<SpsBaseProtectionPayload>) =
        executeCall(downloadService.getInitDownloadToken(protectionType), callback)

    /**
     * Takes the same arguments as getVodToken and has a block body, so it returns Unit.
     */
    fun getLiveToken(
        isPinOverride: Boolean, coppaApplies: Boolean,
        isPrefetch: Boolean, journeyContext: SpsJourneyContext?,
        liveTokenRequestPayload: SpsPlayLiveRequestPayload, callback: SpsCallback<SpsPlayLiveResponsePayload>
    ) {
        executeCall(
            playService.getLiveToken(
                isPinOverride,
                coppaApplies,
                isPrefetch,
                journeyContext,
                liveTokenRequestPayload
            ),
            callback
        )
    }

    /**
     * parentalControl is read as a property of AuthService, so its getter supplies the Call each
     * time; getUserDetails uses userDetails the same way.
     */
    fun getParentalControl(callback: SpsCallback<SpsParentalControlResponsePayload>) =
        executeCall(authService.parentalControl, callback)

    /**
     * Dispatches directly rather than through executeCall, but the call and callback are paired in
     * the same way.
     */
    fun getPreview(payload: SpsGetPreviewRequestPayload, callback: SpsCallback<SpsPreviewResponsePayload>) =
        mSpsRequestHandler.dispatchCall(SpsCallRetrofit(playPreviewService.getPreview(payload), callback))

    /**
     * Here the callback comes before limit, unlike the other methods.
     */
    fun getRecentlyWatched(callback: SpsCallback<SpsRecentlyWatchedResponsePayload>, limit: Int) =
        executeCall(recentlyWatchedService.getRecentlyWatched(limit), callback)

    fun getUserDetails(callback: SpsCallback<SpsUserDetailsResponsePayload>) =
        executeCall(authService.userDetails, callback)

    fun getVodToken(isPinOverride: Boolean, coppaApplies: Boolean, isPrefetch: Boolean,
                    journeyContext: SpsJourneyContext?, vodTokenRequestPayload: SpsPlayVodRequestPayload,
                    callback: SpsCallback<SpsPlayVodResponsePayload>) {
        // As in getLiveToken, coppaApplies is forwarded together with the pin-override and
        // prefetch flags.
        executeCall(playService.getVodToken(isPinOverride, coppaApplies, isPrefetch, journeyContext, vodTokenRequestPayload), callback)
    }

    fun initDownload(initDLRequestPayload: SpsInitDLRequestPayload, callback: SpsCallback<SpsInitDLResponsePayload>) =
        executeCall(downloadService.initDownload(initDLRequestPayload), callback)

    /**
     * Goes through SpsRequestHandler.logout instead of dispatchCall, so the handler receives this
     * call separately from ordinary requests.
     */
    fun logout(callback: SpsCallback<SpsLogoutResponsePayload>) =
        mSpsRequestHandler.logout(SpsCallRetrofit(authService.logout(), callback))

    /**
     * Cancel, delete and finalise notifications identify the download by transactionId, which is
     * passed alongside any payload.
     */
    fun notifyCanceledDownload(transactionId: String, spsCancelDLRequestPayload: SpsCancelDLRequestPayload, callback: SpsCallback<SpsCancelDLResponsePayload>) =
        executeCall(downloadService.notifyCanceledDownload(transactionId, spsCancelDLRequestPayload), callback)

    /**
     * Deletion sends only the transaction id, with no payload.
     */
    fun notifyDeletedDownload(transactionId: String, callback: SpsCallback<SpsDeleteDLResponsePayload>) =
        executeCall(downloadService.notifyDeletedDownload(transactionId), callback)

    fun notifyFinalisedDownload(transactionId: String, spsFinaliseDLRequestPayload: SpsFinaliseDLRequestPayload, callback: SpsCallback<SpsFinaliseDLResponsePayload>) =
        executeCall(downloadService.notifyFinalisedDownload(transactionId, spsFinaliseDLRequestPayload), callback)

    /**
     * Uses the concurrency manager service; the request and response are network model types
     * rather than Sps payloads.
     */
    fun preauthorizedConsolidatedStreamStart(request: PreauthorizedConsolidatedStreamStartRequest,
                                             callback: SpsCallback<PreauthorizedConsolidatedStreamStartResponse>) {
        executeCall(concurrencyManagerService.preauthorizedConsolidatedStreamStart(request), callback)
    }

    fun registerDevice(payload: SpsRegisterDeviceRequestPayload, callback: SpsCallback<SpsRegisterDeviceResponsePayload>) =
        executeCall(registerDeviceService.registerDevice(payload), callback)

    /**
     * The caller supplies the heartbeat URL for each start and stop request, and coppaApplies is
     * forwarded as is.
     */
    fun startHeartbeat(url: String, coppaApplies: Boolean,
                       payload: SpsHeartbeatStartRequestPayload, callback: SpsCallback<SpsHeartbeatStartResponsePayload>) =
        executeCall(heartbeatService.startHeartbeat(url, coppaApplies, payload), callback)

    fun stopHeartbeat(url: String, coppaApplies: Boolean,
                      payload: SpsHeartbeatStopRequestPayload, callback: SpsCallback<SpsHeartbeatStopResponsePayload>) =
        executeCall(heartbeatService.stopHeartbeat(url, coppaApplies, payload), callback)
}
