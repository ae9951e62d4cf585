/*
 * Builds network stats listener factories that resolve NetworkStats again on each request, not
 * when the factory is built. A request yields null while provideDiWhenReady returns null. It
 * throws IllegalStateException if the injector is not a CoreInjector.
 */
@file:Suppress("INVISIBLE_REFERENCE")
package com.sky.core.player.sdk.core

import com.sky.core.player.sdk.networkStats.NetworkStats
import com.sky.core.player.sdk.networkStats.NetworkStatsEventListenerFactory
import org.kodein.di.DIAware
import org.kodein.di.direct
import org.kodein.di.instance
import org.kodein.type.TypeReference

class NetworkStatsProvider(
    private val provideDiWhenReady: () -> DIAware?,
) {

    fun createSource(enableLogging: Boolean): NetworkStatsEventListenerFactory {
        return NetworkStatsEventListenerFactory(
            networkStatsHolder = {
                provideDiWhenReady()?.requireCoreInjector()?.direct?.instance<NetworkStats>()
            },
            enableLogging = enableLogging,
        )
    }

    private class NetworkStatsTypeToken : TypeReference<NetworkStats>()

}
