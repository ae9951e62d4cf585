/*
 * Wires RalneTix advert services for a session: every service this factory creates shares the same
 * network service, analytics session factory and listener, coroutine scope, device context and
 * logger, while the bootstrap parameters and feature flags change with each call. Nothing is
 * cached, so two create calls yield two independent services.
 */
package com.sky.core.player.sdk.addon.ralneTix

import ralnetix.bootstrap.RalneTixBootstrapParameters
import com.sky.core.player.addon.common.DeviceContext
import com.sky.core.player.addon.common.internal.util.NativeLogger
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
    private val ralneTixNetworkService: RalneTixNetworkService,
    private val analyticsSessionFactory: RalneTixAnalyticsSessionFactory,
    private val analyticsSessionListener: RalneTixAnalyticsSessionListener,
    private val coroutineScope: CoroutineScope,
    private val deviceContext: DeviceContext,
    private val nativeLogger: NativeLogger
) : RalneTixAdvertServiceFactory {

    /**
     * Arguments pass by position, interleaving stored dependencies with per-call flags, so their
     * order must match the RalneTixAdvertServiceImpl constructor; because five flags share the
     * Boolean type, a reordering would still compile and silently swap them.
     */
    override fun create(
        bootstrapParams: RalneTixBootstrapParameters,
        isAdsOnPauseEnabled: Boolean,
        isFrameAdsEnabled: Boolean,
        isInfiniteDvrWindow: Boolean,
        disablePreInit: Boolean,
        isPaginationEnabled: Boolean
    ): RalneTixAdvertService = RalneTixAdvertServiceImpl(
        bootstrapParams,
        proxyEndpoint,
        ralneTixNetworkService,
        analyticsSessionFactory,
        analyticsSessionListener,
        isAdsOnPauseEnabled,
        isFrameAdsEnabled,
        isInfiniteDvrWindow,
        disablePreInit,
        coroutineScope,
        deviceContext,
        isPaginationEnabled,
        nativeLogger
    )
}
