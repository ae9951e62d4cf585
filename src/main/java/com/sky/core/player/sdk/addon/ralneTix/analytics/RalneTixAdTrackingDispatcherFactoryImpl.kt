/*
 * Creates ad tracking dispatchers that all share this factory's network service, coroutine scope,
 * replay buffer and logger. Because the same replay buffer instance goes to every dispatcher, all
 * of them work on one buffer of RalneTixCachedTrackingEvent values.
 */
package com.sky.core.player.sdk.addon.ralneTix.analytics

import com.sky.core.player.addon.common.internal.util.NativeLogger
import com.sky.core.player.addon.common.util.ReplayBuffer
import com.sky.core.player.sdk.addon.ralneTix.analytics.models.RalneTixCachedTrackingEvent
import com.sky.core.player.sdk.addon.ralneTix.network.RalneTixNetworkService
import kotlinx.coroutines.CoroutineScope

internal class RalneTixAdTrackingDispatcherFactoryImpl(
    private val networkService: RalneTixNetworkService,
    private val scope: CoroutineScope,
    private val replayBuffer: ReplayBuffer<RalneTixCachedTrackingEvent>,
    private val nativeLogger: NativeLogger
) : RalneTixAdTrackingDispatcherFactory {
    /**
     * enableCaching is passed through unchanged; the analytics session factory passes its
     * disablePreInit value here.
     */
    override fun createDispatcher(
        enableCaching: Boolean
    ): RalneTixAdTrackingDispatcher {
        // Each call returns a new dispatcher; only enableCaching differs between dispatchers.
        return RalneTixAdTrackingDispatcherImpl(
            networkService = networkService,
            scope = scope,
            replayBuffer = replayBuffer,
            enableCaching = enableCaching,
            logger = nativeLogger
        )
    }
}
