/*
 * Sets out what a video platform integration must provide: requests for playout, licence, stream
 * info, bookmarks, and transaction and download tokens, each answered through OnceCallbacks with
 * an OvpException or Exception on failure. Several members have defaults, so an implementation may
 * leave them out: no token callback, no authentication handler, no-op listener registration and
 * reset, and a heartbeat experience that always fails. The four playout requests take the same
 * VpiPlayoutParams, and their signatures differ only in the response type. Session items pass
 * through prepareSession, startStream, sendBookmark and createExperience.
 */
package com.sky.core.player.sdk.vpi

import app.player.errors.OvpException
import app.player3.OvpSessionData
import app.player3.SessionItemBase
import app.player3.SessionMetadata
import app.playout.HeartbeatRequestPayload
import app.playout.InitiateDownloadResponse
import app.playout.LivePlayoutResponse
import app.playout.PreviewPlayoutResponse
import app.playout.SingleLiveEventPlayoutResponse
import app.playout.UserExperienceHeartbeatResponsePayload
import app.playout.VodPlayoutResponse
import com.sky.core.player.sdk.common.OnceCallbacks
import com.sky.core.player.sdk.userExperience.HeartbeatResponseException
import com.sky.core.player.sdk.util.Capabilities
import kotlinx.coroutines.flow.SharedFlow

interface VideoPlatformIntegrationProvider {

    /**
     * A fun interface, so a lambda can be passed to registerListener, which also accepts null.
     */
    fun interface Listener {
        fun onError(error: OvpException)
    }

    val tokenCallback: TokenCallback? get() = null
    /**
     * The default drops the listener, so an implementation that reports errors through a listener
     * has to override this.
     */
    fun registerListener(listener: Listener?) = Unit
    fun reset() = Unit

    fun fetchTransactionToken(transactionId: String, callback: OnceCallbacks<String, OvpException>)
    /**
     * Unlike initiateDownload, this needs non-null session data and player capabilities.
     */
    fun loadContent(
        contentId: String,
        ovpSessionData: OvpSessionData,
        talviTia: Int?,
        callback: OnceCallbacks<InitiateDownloadResponse, OvpException>,
        playerCapabilities: Capabilities
    )

    fun fetchTransactionData(transactionId: String, callback: OnceCallbacks<String, OvpException>)
    fun cancelTransaction(transactionId: String, callback: OnceCallbacks<String, OvpException>)
    fun prepareSession(sessionItem: SessionItemBase)

    fun createExperience(
        sessionItem: SessionItemBase,
        experienceData: () -> HeartbeatRequestPayload,
        onError: (OvpException) -> Unit
    ): Result<SharedFlow<UserExperienceHeartbeatResponsePayload?>> {
        // The default returns a failed Result rather than throwing, and onError is never called,
        // so callers have to check the Result.
        return Result.failure(HeartbeatResponseException("HEARTBEAT_NOT_SUPPORTED"))
    }

    fun requestPlayout(vpiPlayoutParams: VpiPlayoutParams, callback: OnceCallbacks<SingleLiveEventPlayoutResponse, Exception>)
    fun requestPlayoutDetails(vpiPlayoutParams: VpiPlayoutParams, callback: OnceCallbacks<PreviewPlayoutResponse, Exception>)
    fun requestLicense(vpiPlayoutParams: VpiPlayoutParams, callback: OnceCallbacks<LivePlayoutResponse, Exception>)
    fun requestStreamInfo(vpiPlayoutParams: VpiPlayoutParams, callback: OnceCallbacks<VodPlayoutResponse, Exception>)

    /**
     * The position is passed as a function, so the implementation reads it at the moment it needs
     * it; errors go to onError rather than to a callback.
     */
    fun startStream(
        sessionItem: SessionItemBase,
        sessionMetadata: SessionMetadata,
        streamPosition: () -> Int,
        onError: (OvpException) -> Unit
    )

    fun sendBookmark(
        sessionItem: SessionItemBase,
        sessionMetadata: SessionMetadata,
        bookmark: Long,
        timestamp: Long,
        callback: OnceCallbacks<Unit, OvpException>
    )

    /** The handler that fetches the OTT token for the VPI library; none by default. */
    fun authenticationHandler(): VpiAuthenticationHandler? = null

    /**
     * Download transactions (the downloads' OVP calls): initiate returns the download's playout
     * data and transaction id; finalise, cancel and delete take that transaction id.
     */
    fun initiateDownload(
        contentId: String,
        ovpSessionData: OvpSessionData?,
        talviTia: Int?,
        callback: OnceCallbacks<InitiateDownloadResponse, OvpException>,
        playerCapabilities: Capabilities?
    )

    fun finaliseDownload(transactionId: String, callback: OnceCallbacks<String, OvpException>)
    fun cancelDownload(transactionId: String, callback: OnceCallbacks<String, OvpException>)
    fun confirmSingleDeleteDownload(transactionId: String, callback: OnceCallbacks<String, OvpException>)
}
