/*
 * Declares the suspending client calls for the OVP platform: stream info, heartbeats, content
 * metadata, live, VOD and DRM tokens, license requests and transaction control. It also declares
 * non-suspending factories that build HeartbeatTimer instances. Every token and metadata call
 * takes a SealedPinBase pin mode, a nullable talviTia and OvpCommonPlayoutParams. Every timer
 * factory takes an OvpSessionItem and a SessionErrorListener, plus either an ExperienceDataReader
 * or a StreamPositionReader. Listeners registered through addListener use the
 * VideoPlatformIntegrationProvider.Listener type.
 */
package com.sky.core.player.sdk.platform.ovp.internal.client

import app.player3.OvpSessionData
import app.player3.OvpSessionItem
import app.playback.model.PlaybackEventReport
import app.playrequest.ContentPlayMetadata
import com.newrelic.agent.android.instrumentation.Instrumented
import com.sky.core.player.sdk.platform.ovp.internal.api.heartbeat.timer.HeartbeatTimer
import com.sky.core.player.sdk.vpi.VideoPlatformIntegrationProvider
import ovp.bookmark.OvpBookmarkConstants
import ads.api2.ExperienceDataReader
import ads.api2.StreamPositionReader
import app.ovp.OvpContentRatingRequest
import ovp.playback.AssetPlaybackInfo
import ovp.playback.HeartbeatInitParams
import ovp.playback.HeartbeatInitParamsForPrefetchWithoutDrmAuth
import ovp.playback.OvpHeartbeatPayload
import ovp.playback.OvpPassDetails
import ovp.playback.PrefetchHeartbeatParams
import ovp.token.LiveTokenResponse
import ovp.token.VodTokenResponse
import playback.assets.OvpCommonPlayoutParams
import playback.assets.SealedPayloadBase
import playback.assets.SealedPinBase

@Instrumented
internal interface OvpApiClient {
    /**
     * Returns the play metadata for one asset in the given session; a null talviTia or codec
     * is passed on as given.
     */
    suspend fun fetchStreamInfo(
        assetId: String,
        ovpSessionData: OvpSessionData,
        talviTia: Int?,
        supportedVideoCodec: AssetPlaybackInfo?,
    ): ContentPlayMetadata

    /**
     * The position is an Int while the event timestamp is a Long, and the result comes back as an
     * OvpBookmarkConstants value.
     */
    suspend fun sendHeartbeat(
        contentId: String,
        streamPosition: Int,
        eventTimestamp: Long,
        uuid: String,
    ): OvpBookmarkConstants

    suspend fun getContentMetadata(
        contentId: String,
        talviTia: Int?,
        pinMode: SealedPinBase,
        commonParams: OvpCommonPlayoutParams
    ): OvpContentRatingRequest

    /**
     * restartEventId defaults to null but sits before the required pinMode, so callers passing
     * arguments by position must still supply it; named arguments let it, ovpPassDetails and
     * variantCapable be omitted.
     */
    suspend fun getLiveToken(
        channelId: String,
        restartEventId: String? = null,
        pinMode: SealedPinBase,
        talviTia: Int?,
        ovpPassDetails: OvpPassDetails? = null,
        commonParams: OvpCommonPlayoutParams,
        variantCapable: Boolean = false
    ): LiveTokenResponse

    suspend fun getVodToken(
        contentIdentification: SealedPayloadBase,
        pinMode: SealedPinBase,
        talviTia: Int?,
        ovpPassDetails: OvpPassDetails? = null,
        commonParams: OvpCommonPlayoutParams,
        variantCapable: Boolean = false
    ): VodTokenResponse

    /**
     * Unlike getLiveToken and getVodToken, variantCapable has no default here, so every caller
     * must choose it.
     */
    suspend fun getDrmToken(
        contentIdentification: SealedPayloadBase,
        pinMode: SealedPinBase,
        talviTia: Int?,
        commonParams: OvpCommonPlayoutParams,
        variantCapable: Boolean
    ): PlaybackEventReport

    /**
     * The result pairs the returned bytes with a map of string keys to string values.
     */
    suspend fun requestLicense(
        licenseUrl: String,
        metadataToken: String,
        data: ByteArray,
    ): Pair<ByteArray, Map<String, String>>

    /**
     * The three transaction calls share one shape: a single transaction id in and Unit out.
     */
    suspend fun cancelTransaction(transactionId: String)

    suspend fun endTransaction(transactionId: String)

    suspend fun releaseTransaction(transactionId: String)

    /**
     * The timer factories are not suspend functions, so they construct a timer without awaiting
     * any network work.
     */
    fun createExperienceHeartbeatTimer(
        params: HeartbeatInitParams,
        ovpSessionItem: OvpSessionItem,
        experienceDataReader: ExperienceDataReader,
        heartbeatCallback: SessionErrorListener,
    ): HeartbeatTimer

    fun createStreamHeartbeatTimer(
        params: HeartbeatInitParamsForPrefetchWithoutDrmAuth,
        ovpSessionItem: OvpSessionItem,
        streamPositionReader: StreamPositionReader,
        heartbeatCallback: SessionErrorListener,
    ): HeartbeatTimer

    fun createParamsHeartbeatTimer(
        params: PrefetchHeartbeatParams,
        ovpSessionItem: OvpSessionItem,
        streamPositionReader: StreamPositionReader,
        heartbeatCallback: SessionErrorListener,
    ): HeartbeatTimer

    /**
     * This factory takes a ready OvpHeartbeatPayload instead of the init-params types the others
     * use.
     */
    fun createPayloadHeartbeatTimer(
        ovpHeartbeatPayload: OvpHeartbeatPayload,
        ovpSessionItem: OvpSessionItem,
        streamPositionReader: StreamPositionReader,
        heartbeatCallback: SessionErrorListener
    ): HeartbeatTimer

    fun addListener(listener: VideoPlatformIntegrationProvider.Listener)
}
