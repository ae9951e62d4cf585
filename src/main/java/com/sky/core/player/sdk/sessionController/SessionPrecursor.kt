/*
 * Contract for the object that prepares a session before playback. It requests precursor and
 * prefetch responses, tracks prefetch state and its listener, and exposes the responses as a flow
 * and the startup stages as a queue. It also owns the addon and content managers that the session
 * controller goes on to drive.
 */
package com.sky.core.player.sdk.sessionController

import app.player.errors.ThemeProvider
import app.player3.SessionItemBase
import app.player3.SessionOptions
import com.newrelic.agent.android.instrumentation.Instrumented
import com.sky.core.player.addon.common.AddonManagerDelegate
import com.sky.core.player.addon.common.session.PrefetchStage
import com.sky.core.player.sdk.addon.AddonManager
import com.sky.core.player.sdk.common.PlaybackTrigger
import com.sky.core.player.sdk.prefetch.PrecursorUpdate
import com.sky.core.player.sdk.prefetch.PrefetchIdentifier
import com.sky.core.player.sdk.prefetch.PrefetchListener
import com.sky.core.player.sdk.prefetch.PrefetchStatus
import kotlinx.coroutines.flow.Flow
import java.util.Queue

@Instrumented
interface SessionPrecursor {
    /** Restarts the prefetch so refreshed user experience data is used; null keeps the journey context. */
    fun refreshUserExperiencePrefetch(journeyContext: PlaybackTrigger?)
    fun updateSessionOptions(newSessionOptions: SessionOptions)
    fun notifyPrefetchState(newState: PrefetchStatus)
    fun registerPrefetchEventListener(prefetchEventListener: PrefetchListener?)
    /** Stops the running prefetch step and prefetching component. */
    fun cancelPrefetch()
    /**
     * reportNonFatal is null when the caller leaves it out.
     */
    fun close(reportNonFatal: ((ThemeProvider) -> Unit)? = null)
    fun getPrefetchedItemOrNull(sessionItem: SessionItemBase): PrefetchIdentifier?
    fun hasPrefetchedResponseFor(sessionItem: SessionItemBase): Boolean
    fun analyticsSessionWillStart()

    /**
     * Every parameter has a default, so a bare call asks for the fetch-build-play path as a
     * single, non-prefetch session. That call has no item or delegate, initialises the addon
     * manager and is not a retry.
     */
    suspend fun requestPrecursorResponse(
        sessionItem: SessionItemBase? = null,
        addonManagerDelegate: AddonManagerDelegate? = null,
        ovpRequestParams: OVPRequestParams = OVPRequestParams(),
        isPrefetchSession: Boolean = false,
        startAction: SessionAction = SessionAction.FetchContentBuildPlay,
        playerUseStrategy: SessionMode = SessionMode.SINGLE_SESSION,
        initialiseAddOnManager: Boolean = true,
        retry: Boolean = false
    )

    /** A prefetch request: the precursor's own item, as a prefetch session. */
    suspend fun requestSession(params: OVPRequestParams, reattempt: Boolean, action: SessionAction)

    /**
     * Uses PrefetchStage.NotApplicable when no stage is given.
     */
    suspend fun startAddonManagerForAnalytics(prefetchStage: PrefetchStage = PrefetchStage.NotApplicable)
    suspend fun getPrecursorResponses(): Flow<PrecursorUpdate>
    fun getStartupStages(): Queue<StartupStage>
    val precacheState: PrefetchCacheState

    /** The session's addon manager and content manager, which the session controller drives. */
    @Suppress("EXPOSED_PROPERTY_TYPE")
    val addonManager: AddonManager
    /**
     * Both properties suppress EXPOSED_PROPERTY_TYPE, the Kotlin error raised when a member's type
     * is less visible than the member itself.
     */
    @Suppress("EXPOSED_PROPERTY_TYPE")
    val sessionContentManager: SessionContentManager
}
