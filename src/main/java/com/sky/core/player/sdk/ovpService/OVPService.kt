/*
 * Declares what a video platform backend offers the player: starting and ending playout sessions,
 * heartbeats, bookmarks, download content loading and transaction steps, plus token handling
 * through TokenProvider. Most operations report outcomes through OnceCallbacks or error lambdas
 * rather than return values. sendHeartbeat instead returns a Result wrapping a SharedFlow of
 * heartbeat responses.
 */
package com.sky.core.player.sdk.ovpService

import app.playout.UserExperienceHeartbeatResponsePayload
import kotlinx.coroutines.flow.SharedFlow
import addon.ads.TokenProvider
import app.player.errors.OvpException
import app.player3.BookmarkRules
import app.player3.OvpSessionData
import app.player3.OvpSessionItem
import app.player3.SessionItemBase
import app.player3.SessionMetadata
import app.player3.SessionOptions
import app.playout.HeartbeatRequestPayload
import app.playout.InitiateDownloadResponse
import app.playout.PlayoutResponse
import com.newrelic.agent.android.instrumentation.Instrumented
import com.sky.core.player.sdk.common.OnceCallbacks
import com.sky.core.player.sdk.vpi.VideoPlatformIntegrationProvider
import drm.DrmDelegate

@Instrumented
interface OVPService: TokenProvider {
    /**
     * The provider's session (typed as a DrmDelegate), or null when the provider keeps no session.
     */
    fun getEventFlow(): DrmDelegate?

    fun addListener(listener: VideoPlatformIntegrationProvider.Listener)
    fun release()

    /**
     * Requests the playout; results arrive through the OnceCallbacks completable instead of a
     * return value.
     */
    fun startSession(
        sessionItem: SessionItemBase,
        sessionOptions: SessionOptions,
        sessionMetadata: SessionMetadata?,
        isPrefetch: Boolean,
        userExperience: UserExperienceParams?,
        completable: OnceCallbacks<PlayoutResponse, Exception>,
    )

    /**
     * experienceData is passed as a function rather than a payload, errors go to onError as
     * OvpException, and emitted responses may be null.
     */
    fun sendHeartbeat(
        sessionItem: SessionItemBase,
        experienceData: () -> HeartbeatRequestPayload,
        onError: (OvpException) -> Unit
    ): Result<SharedFlow<UserExperienceHeartbeatResponsePayload?>>

    /**
     * streamPosition is also a function rather than a fixed value, so an implementation can read
     * the current position.
     */
    fun updateBookmark(
        sessionItem: SessionItemBase,
        bookmarkRules: BookmarkRules,
        sessionMetadata: SessionMetadata,
        streamPosition: () -> Int,
        onError: (sessionException: OvpException) -> Unit,
    )

    /**
     * Overload taking only the session item, without the options, metadata or completable of the
     * full startSession.
     */
    fun startSession(sessionItem: SessionItemBase)

    /**
     * Takes an OvpSessionItem, narrower than the SessionItemBase of the other calls, and a
     * position in milliseconds.
     */
    fun reportBookmark(
        sessionItem: OvpSessionItem,
        sessionMetadata: SessionMetadata,
        streamPositionMs: Long,
        callback: OnceCallbacks<Unit, OvpException>
    )

    fun loadContent(
        contentID: String,
        ovpSessionData: OvpSessionData?,
        talviTia: Int?,
        callback: OnceCallbacks<InitiateDownloadResponse, OvpException>
    )

    fun submitTransactionUpdate(transactionId: String, callback: OnceCallbacks<String, OvpException>)
    fun confirmTransaction(transactionId: String, callback: OnceCallbacks<String, OvpException>)
    fun submitTransaction(transactionId: String, callback: OnceCallbacks<String, OvpException>)
    fun endSession(sessionItem: SessionItemBase)
}
