package com.sky.core.player.sdk.addon.ralneTix

import ralnetix.bootstrap.RalneTixBootstrapParameters
import com.sky.core.player.addon.common.DeviceContext
import com.sky.core.player.sdk.addon.ralneTix.analytics.RalneTixAnalyticsSessionFactory
import com.sky.core.player.sdk.addon.ralneTix.analytics.RalneTixAnalyticsSessionListener
import com.sky.core.player.sdk.addon.ralneTix.network.RalneTixNetworkService
import kotlinx.coroutines.CoroutineScope

/**
 * Keeps dependencies fixed at construction and builds a new RalneTixAdvertServiceImpl on each
 * create call.
 */
internal class RalneTixAdvertServiceFactoryImpl(
    private val proxyEndpoint: String,
    private val networkService: RalneTixNetworkService,
    private val analyticsSessionFactory: RalneTixAnalyticsSessionFactory,
    private val analyticsSessionListener: RalneTixAnalyticsSessionListener,
    private val scope: CoroutineScope,
    private val deviceContext: DeviceContext
) : RalneTixAdvertServiceFactory {

    override fun create(
        bootstrapParams: RalneTixBootstrapParameters,
        isAdsOnPauseEnabled: Boolean,
        isFrameAdsEnabled: Boolean,
        isInfiniteDvrWindow: Boolean,
        disablePreInit: Boolean,
        isPaginationEnabled: Boolean
    ): RalneTixAddon2 = RalneTixAdvertServiceImpl(
        bootstrapParams,
        proxyEndpoint,
        networkService,
        analyticsSessionFactory,
        analyticsSessionListener,
        isAdsOnPauseEnabled,
        isFrameAdsEnabled,
        isInfiniteDvrWindow,
        disablePreInit,
        scope,
        deviceContext,
        isPaginationEnabled
    )
}
