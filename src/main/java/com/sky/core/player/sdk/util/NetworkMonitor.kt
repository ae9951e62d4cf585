package com.sky.core.player.sdk.util

import com.newrelic.agent.android.instrumentation.Instrumented

/**
 * Provides the active network transport and allows listening to transport changes
 */
@Instrumented
interface NetworkMonitor {

    /**
     * The default no-op lets listeners ignore transport changes they do not need.
     */
    @Instrumented
    interface TransportListener {
        /**
         * @param type what is now the active transport for the current network
         */
        fun onTransportChanged(type: Int?) = Unit
    }

    /**
     * Returns null when there is no active network transport.
     */
    fun getActiveNetworkTransportType(): Int?

    /**
     * Register a listener for network transport changes
     * @see unregister
     */
    fun register(listener: TransportListener)

    /**
     * Pairs with register, so listeners registered there should be removed here.
     */
    fun unregister(listener: TransportListener)

}
