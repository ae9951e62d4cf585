package com.sky.sps.client

import com.sky.sps.account.ClientRepository
import com.sky.sps.api.auth.SpsParentalControlResponsePayload
import com.sky.sps.api.auth.SpsUserDetailsResponsePayload
import com.sky.sps.api.bookmarking.SpsCreateBookmarkResponsePayload
import com.sky.sps.api.bookmarking.SpsGetAllBookmarksResponsePayload
import com.sky.sps.api.bookmarking.SpsGetSingleBookmarkResponsePayload
import com.sky.sps.api.common.SpsCommonPlayoutParams
import com.sky.sps.api.common.SpsContentIdentification
import com.sky.sps.api.common.SpsPinMode
import com.sky.sps.api.common.payload.SpsBaseProtectionPayload
import com.sky.sps.api.downloads.SpsDownloadStatus
import com.sky.sps.api.downloads.batch.SpsBatchUpdateDLResponsePayload
import com.sky.sps.api.downloads.cancel.SpsCancelDLResponsePayload
import com.sky.sps.api.downloads.delete.SpsDeleteDLResponsePayload
import com.sky.sps.api.downloads.finalise.SpsFinaliseDLResponsePayload
import com.sky.sps.api.downloads.get.SpsGetDLResponsePayload
import com.sky.sps.api.downloads.init.SpsInitDLResponsePayload
import com.sky.sps.api.heartbeat.SpsHeartbeatExistsException
import com.sky.sps.api.heartbeat.SpsHeartbeatStartResponsePayload
import com.sky.sps.api.heartbeat.SpsHeartbeatStopResponsePayload
import com.sky.sps.api.heartbeat.SpsStreamPositionReader
import com.sky.sps.api.play.event.SpsEventResponsePayload
import com.sky.sps.api.play.live.SpsPlayLiveResponsePayload
import com.sky.sps.api.play.payload.OvpProtectionType
import com.sky.sps.api.play.payload.SpsBasePlayEvents
import com.sky.sps.api.play.payload.SpsHeartbeatPayload
import com.sky.sps.api.play.payload.SpsInitHeartbeatParams
import com.sky.sps.api.play.payload.SpsPassDetails
import com.sky.sps.api.play.preview.SpsPreviewResponsePayload
import com.sky.sps.api.play.vod.SpsPlayVodResponsePayload
import com.sky.sps.api.recentlywatched.SpsRecentlyWatchedResponsePayload
import com.sky.sps.api.registerdevice.SpsRegisterDeviceResponsePayload
import com.sky.sps.network.header.SpsHeaderSignatureParams
import java.io.IOException

/**
 * Entry point to the SPS operations; most calls report through an SpsCallback rather than
 * returning a value.
 */
interface SpsLibraryApi {

    /**
     * Gets an instance of the client repository
     */
    val accountManager: ClientRepository

    /**
     * Updates the parental control info
     */
    fun updateParentalControlInfo(spsCallback: SpsCallback<SpsParentalControlResponsePayload>)

    /**
     * Set client parameters
     */
    @Throws(InterruptedException::class)
    fun setClientParams(params: ClientParams)

    /**
     * Set test params
     */
    fun setTestParams(params: TestParams)

    /**
     * Initiates registerDevice
     */
    fun registerDevice(callback: SpsCallback<SpsRegisterDeviceResponsePayload>)

    /**
     * Initiate update of an OTT access token
     */
    suspend fun getOttToken(): OttTokenResult

    /**
     * Requests the users detail
     * Required that the user is logged in to retrieve
     */
    fun getUserDetails(callback: SpsCallback<SpsUserDetailsResponsePayload>)

    /**
     * Requests that the current user be logged out.
     */
    fun requestLogout()

    /**
     * Set the OTT token
     */
    fun updateOttToken(token: String)

    /**
     * Get the optional params
     */
    val optionalParams:OptionalParams

    /**
     * Set the drm householdId
     */
    @Throws(InterruptedException::class)
    fun setDrmHouseholdId(drmHouseholdId: String)

    /**
     * The auth token
     */
    @set:Throws(InterruptedException::class)
    var oAuthToken: String?

    fun notifyDownloadFinalised(
        transactionId: String,
        callback: SpsCallback<SpsFinaliseDLResponsePayload>
    )

    /**
     * Reports to SPS that the download with this transaction id was deleted.
     */
    fun notifyDownloadDeleted(
        transactionId: String,
        callback: SpsCallback<SpsDeleteDLResponsePayload>
    )

    /**
     * Reports to SPS that the download with this transaction id was cancelled.
     */
    fun notifyDownloadCancelled(
        transactionId: String,
        callback: SpsCallback<SpsCancelDLResponsePayload>
    )

    /**
     * Reset OTT token to null
     */
    fun resetOTTToken()

    /**
     * If OTT token is set
     */
    fun isOttTokenAvailable(): Boolean

    /**
     * If auth token is set
     */
    fun isAuthTokenAvailable(): Boolean

    /**
     * Gets a live token
     */
    fun getLiveToken(
        channelId: String,
        restartEventId: String? = null,
        pinMode: SpsPinMode,
        talviTia: Int?,
        spsPassDetails: SpsPassDetails? = null,
        commonParams: SpsCommonPlayoutParams = SpsCommonPlayoutParams(),
        variantCapable: Boolean = false,
        callback: SpsCallback<SpsPlayLiveResponsePayload>
    )

    /**
     * Gets a Vod token
     */
    fun getVodToken(
        contentIdentification: SpsContentIdentification,
        pinMode: SpsPinMode,
        talviTia: Int?,
        spsPassDetails: SpsPassDetails? = null,
        commonParams: SpsCommonPlayoutParams = SpsCommonPlayoutParams(),
        variantCapable: Boolean = false,
        callback: SpsCallback<SpsPlayVodResponsePayload>
    )

    /**
     * Gets an event token
     */
    fun getEventToken(
        contentIdentification: SpsContentIdentification,
        pinMode: SpsPinMode,
        talviTia: Int?,
        commonParams: SpsCommonPlayoutParams = SpsCommonPlayoutParams(),
        variantCapable: Boolean = false,
        callback: SpsCallback<SpsEventResponsePayload>
    )

    /**
     * Gets a preview token
     */
    fun getPreview(
        contentId: String,
        talviTia: Int?,
        deviceParams: DeviceParams = DeviceParams(),
        callback: SpsCallback<SpsPreviewResponsePayload>
    )

    /**
     * Gets recently watched items
     */
    fun getRecentlyWatchedItems(callback: SpsCallback<SpsRecentlyWatchedResponsePayload>)

    /**
     * doHeartbeat heartbeat process for SPS
     */
    fun doHeartbeat(
        heartbeatUrl: String,
        streamPosition: Long,
        privacyRestrictions: List<String>? = null,
        callback: SpsCallback<SpsHeartbeatStartResponsePayload>
    )

    /**
     * doHeartbeatStop for SPS
     *
     * @param stopUrl  heartbeat stop Url
     * @param streamPosition current stream position
     * @param privacyRestrictions String containing restrictions. Can be null
     * @param callback  SPSCallback
     */

    fun doHeartbeatStop(
        stopUrl: String,
        streamPosition: Long,
        privacyRestrictions: List<String>? = null,
        callback: SpsCallback<SpsHeartbeatStopResponsePayload>
    )

    /**
     * Requests a protection payload for the given protection type before a download starts.
     */
    fun getDownloadInitToken(protectionType: OvpProtectionType, callback: SpsCallback<SpsBaseProtectionPayload>)

    /**
     * getDownloadToken for SPS
     * @param assetId
     * @param talviTia
     */
    fun getDownloadToken(
        assetId: String,
        talviTia: Int?,
        callback: SpsCallback<SpsInitDLResponsePayload>
    )

    /**
     * doBatchUpdate for SPS
     * @param transactions
     * @param status
     */
    fun doBatchUpdate(
        transactions: List<String>,
        status: SpsBatchUpdateStatus,
        callback: SpsCallback<SpsBatchUpdateDLResponsePayload>
    )

    /**
     * getDownloads for a given SPS status
     * @param downloadStatus
     * @param numberOfDaysSinceModified
     */
    fun getDownloads(
        downloadStatus: SpsDownloadStatus,
        numberOfDaysSinceModified: Int,
        callback: SpsCallback<SpsGetDLResponsePayload>
    )

    /**
     * isPinSetUp for SPS
     */
    fun isPinSetUp(): Boolean

    /**
     * isPinRequired for SPS
     */
    fun isPinRequired(level: String): Boolean

    /**
     * validatePin for SPS
     */
    fun validatePin(pin: String): Boolean

    /**
     *  getBookmark for a given vod content id
     * @param contentId
     */
    fun getBookmark(
        contentId: String,
        callback: SpsCallback<SpsGetSingleBookmarkResponsePayload>
    )

    /**
     * createBookmark
     *
     * @param contentId vod content id to create bookmark for
     * @param streamPosition bookmark position relative to the beginning of the video
     * @param uuid string uuid
     */
    fun createBookmark(
        contentId: String,
        streamPosition: Int,
        uuid: String,
        callback: SpsCallback<SpsCreateBookmarkResponsePayload>
    )

    /**
     * createBookmarkWithTimestampOverride
     *
     * @param contentId vod content id to create bookmark for
     * @param streamPosition bookmark position relative to the beginning of the video
     * @param eventTimestamp event timestamp to use
     * @param uuid
     */
    fun createBookmarkWithTimestampOverride(
        contentId: String,
        streamPosition: Int,
        eventTimestamp: Long,
        uuid: String,
        callback: SpsCallback<SpsCreateBookmarkResponsePayload>
    )

    /**
     * getAllBookmarks
     *
     * @param limit limit
     * @param offset offset
     */
    fun getAllBookmarks(
        offset: Int?,
        limit: Int?,
        since: Long,
        callback: SpsCallback<SpsGetAllBookmarksResponsePayload>
    )

    /**
     * InitHeartbeatAfterPrefetch for SPS
     * @param params
     **/
    fun initHeartbeatAfterPrefetch(
        params: SpsInitHeartbeatParams,
        callback: SpsCallback<SpsHeartbeatPayload>
    )

    /**
     * Starts periodic heartbeats for the playback events, reading positions from
     * streamPositionReader; throws SpsHeartbeatExistsException when a heartbeat process is already
     * scheduled. Call stopHeartbeatProcess before scheduling another.
     */
    @Throws(SpsHeartbeatExistsException::class)
    fun scheduleHeartbeatProcess(
        playbackEvents: SpsBasePlayEvents,
        streamPositionReader: SpsStreamPositionReader,
        privacyRestrictions: List<String>? = null,
        callback: SpsHeartbeatCallback
    )

    /**
     * Stops the heartbeat process started by scheduleHeartbeatProcess.
     */
    fun stopHeartbeatProcess()

    /**
     * getAllBookmarksSync
     *
     * @param limit limit
     * @param offset offset
     */
    @Throws(IllegalStateException::class, IOException::class)
    fun getAllBookmarksSync(
        offset: Int,
        limit: Int,
        since: Long
    ): SpsGetAllBookmarksResponsePayload

    /**
     * Builds a signature header value from the given headers and signature params.
     */
    fun buildSignatureHeader(
        headers: Map<String, String>,
        spsHeaderSignatureParams: SpsHeaderSignatureParams
    ): String

    /**
     * Checks a signature header against the given headers and params; uses the same inputs as
     * buildSignatureHeader.
     */
    fun validateSignatureHeader(
        headers: Map<String, String>,
        spsHeaderSignatureParams: SpsHeaderSignatureParams
    ): Boolean
}
