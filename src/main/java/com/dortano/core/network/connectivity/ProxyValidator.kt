package com.dortano.core.network.connectivity

import android.net.Network
import android.net.ProxyInfo

/**
 * Single-method interface so a lambda can stand in for the socket check.
 */
internal fun interface ProxyValidator {
    /**
     * Validates the provided proxy.
     * @param network network with proxy
     * @param proxy the proxy to check
     */
    fun validate(
        network: Network,
        proxy: ProxyInfo
    ): Boolean
}
