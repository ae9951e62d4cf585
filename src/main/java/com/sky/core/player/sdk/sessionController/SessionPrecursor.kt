package com.sky.core.player.sdk.sessionController

import app.player.errors.ThemeProvider
import app.player3.SessionItemBase
import app.player3.SessionOptions
import com.newrelic.agent.android.instrumentation.Instrumented
import com.sky.core.player.addon.common.AddonManagerDelegate
import com.sky.core.player.addon.common.session.PrefetchStage
import com.sky.core.player.sdk.addon.AddonManager
import com.sky.core.player.sdk.common.AdTrackingObserver
import com.sky.core.player.sdk.prefetch.PrecursorUpdate
import com.sky.core.player.sdk.prefetch.PrefetchIdentifier
import com.sky.core.player.sdk.prefetch.PrefetchListener
import com.sky.core.player.sdk.prefetch.PrefetchStatus
import kotlinx.coroutines.flow.Flow
import java.util.Queue

@Instrumented
interface SessionPrecursor {
    val contentManager: SessionContentManager
    val addonManager: AddonManager

    fun updateJourneyContext(journeyContext: AdTrackingObserver)

    fun getPrefetchIdentifier(sessionItem: SessionItemBase): PrefetchIdentifier
    fun isPrefetched(sessionItem: SessionItemBase): Boolean
    fun updateSessionOptions(newSessionOptions: SessionOptions)
    fun setPrefetchStatus(newState: PrefetchStatus)
    fun setPrefetchListener(prefetchEventListener: PrefetchListener?)
    /**
     * The reporter is optional; null means non-fatal problems during close are not passed on.
     */
    fun close(reportNonFatal: ((ThemeProvider) -> Unit)? = null)
    fun reset()
    /**
     * With every default, the item is null and the full fetch-build-play start runs in
     * single-session mode. The addon manager is initialised, and the call is not a retry.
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

    /**
     * Defaults to NotApplicable for analytics started outside a prefetch.
     */
    suspend fun startAddonManagerForAnalytics(prefetchStage: PrefetchStage = PrefetchStage.NotApplicable)
    suspend fun getPrecursorUpdates(): Flow<PrecursorUpdate>
    /**
     * A Queue, so startup stages are consumed in the order they were added.
     */
    val startupStages: Queue<StartupStage>
    val prefetchCacheState: PrefetchCacheState
}
