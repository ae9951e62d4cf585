package com.sky.core.player.sdk.ovpService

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
     * Despite its name, this property is typed as a DrmDelegate.
     */
    val eventFlow: DrmDelegate

    fun registerListener(listener: VideoPlatformIntegrationProvider.Listener)
    fun release()

    /**
     * Results arrive through the OnceCallbacks completable instead of a return value.
     */
    fun requestPlayout(
        sessionItem: SessionItemBase,
        sessionOptions: SessionOptions?,
        sessionMetadata: SessionMetadata?,
        isPrefetch: Boolean,
        userExperience: UserExperienceParams,
        completable: OnceCallbacks<in PlayoutResponse, in Exception>,
    )

    /**
     * experienceData is a supplier, so the payload is read when needed rather than fixed at this
     * call.
     */
    fun createExperience(
        sessionItem: SessionItemBase,
        experienceData: () -> HeartbeatRequestPayload?,
        onError: (OvpException) -> Unit
    ): Any

    /**
     * streamPosition is a supplier, so the position is read at request time.
     */
    fun requestStreamPosition(
        sessionItem: SessionItemBase,
        bookmarkRules: BookmarkRules,
        sessionMetadata: SessionMetadata,
        streamPosition: () -> Int,
        onError: (OvpException) -> Unit,
    )

    fun startSession(sessionItem: SessionItemBase)

    /**
     * Bookmarks need an OvpSessionItem, not just any SessionItemBase.
     */
    fun sendBookmark(
        sessionItem: OvpSessionItem,
        sessionMetadata: SessionMetadata,
        streamPositionMs: Long,
        callback: OnceCallbacks<in Unit, in OvpException>
    )

    fun fetchContentInfo(
        contentID: String,
        ovpSessionData: OvpSessionData,
        talviTia: Int?,
        callback: OnceCallbacks<in InitiateDownloadResponse, in OvpException>
    )

    /**
     * All three transaction calls take the same id and report through OnceCallbacks with a String
     * result or an OvpException.
     */
    fun fetchTransactionData(transactionId: String, callback: OnceCallbacks<in String, in OvpException>)
    fun fetchTransactionStatus(transactionId: String, callback: OnceCallbacks<in String, in OvpException>)
    fun fetchTransactionToken(transactionId: String, callback: OnceCallbacks<in String, in OvpException>)
    fun endSession(sessionItem: SessionItemBase)
}
