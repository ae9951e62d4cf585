package com.sky.core.player.sdk.addon.ralneTix.analytics

import android.net.Uri
import com.sky.core.player.sdk.addon.ralneTix.network.RalneTixNetworkService
import kotlinx.coroutines.CoroutineScope

/**
 * Represents an analytics session factory.
 */
internal class RalneTixAnalyticsSessionFactoryImpl(
    private val proxyEndpoint: String,
    private val networkService: RalneTixNetworkService,
    private val repoFactory: () -> RalneTixMainAssetAdRepository,
    private val scope: CoroutineScope,
    private val ralneTixAdTrackingDispatcherFactory: RalneTixAdTrackingDispatcherFactory
) : RalneTixAnalyticsSessionFactory {

    /**
     * A relative tracking URL is resolved against the proxy endpoint before the session is built.
     */
    override fun createSession(
        trackingUrl: String,
        isAdsOnPauseEnabled: Boolean,
        isFrameAdsEnabled: Boolean,
        isInfiniteDvrWindow: Boolean,
        disablePreInit: Boolean,
        isPaginationEnabled: Boolean
    ): RalneTixAnalyticsSession {
        val trackingPath = trackingUrl.let {
            if (Uri.parse(trackingUrl).scheme == null) {
                "https://${proxyEndpoint}${trackingUrl}"
            } else {
                trackingUrl
            }
        }
        // Each session gets a fresh repository from the factory, so no ad state is shared between
        // sessions.
        val repo = repoFactory()
        return RalneTixAnalyticsSessionImpl(
            trackingPath,
            networkService,
            repo,
            scope,
            isAdsOnPauseEnabled,
            isFrameAdsEnabled,
            isInfiniteDvrWindow,
            disablePreInit,
            ralneTixAdTrackingDispatcherFactory.createDispatcher(disablePreInit),
            isPaginationEnabled
        )
    }
}
