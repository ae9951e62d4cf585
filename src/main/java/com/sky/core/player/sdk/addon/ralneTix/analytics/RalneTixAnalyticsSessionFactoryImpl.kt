/*
 * Creates RalneTix analytics sessions. Each call makes the tracking URL absolute when needed, asks
 * repoFactory for a repository and creates a dispatcher. The flags given to createSession are
 * passed unchanged to the session.
 */
package com.sky.core.player.sdk.addon.ralneTix.analytics

import android.net.Uri
import com.sky.core.player.addon.common.internal.util.NativeLogger
import com.sky.core.player.sdk.addon.ralneTix.network.RalneTixNetworkService
import kotlinx.coroutines.CoroutineScope

/**
 * Represents an analytics session factory.
 */
internal class RalneTixAnalyticsSessionFactoryImpl(
    private val proxyEndpoint: String,
    private val ralneTixNetworkService: RalneTixNetworkService,
    private val repoFactory: () -> RalneTixMainAssetAdRepository,
    private val coroutineScope: CoroutineScope,
    private val nativeLogger: NativeLogger,
    private val adTrackingDispatcherFactory: RalneTixAdTrackingDispatcherFactory
) : RalneTixAnalyticsSessionFactory {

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
        // repoFactory is invoked on every createSession call.
        val repo = repoFactory()
        // disablePreInit goes both to the session and to the dispatcher's enableCaching, so
        // disabling pre-init turns caching on.
        return RalneTixAnalyticsSessionImpl(
            trackingPath,
            ralneTixNetworkService,
            repo,
            coroutineScope,
            isAdsOnPauseEnabled,
            isFrameAdsEnabled,
            isInfiniteDvrWindow,
            disablePreInit,
            adTrackingDispatcherFactory.createDispatcher(disablePreInit),
            nativeLogger,
            isPaginationEnabled
        )
    }
}
