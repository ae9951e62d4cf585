/*
 * Checks a proxy by opening a TCP connection to its host and port through the given network,
 * treating any exception as failure.
 */
package com.dortano.core.network.connectivity

import android.net.Network
import android.net.ProxyInfo
import logging.Log2
import java.net.InetSocketAddress

internal class SocketProxyValidator : ProxyValidator {
    override fun validate(network: Network, proxy: ProxyInfo): Boolean {
        return try {
            // The socket comes from the network's own factory, so the connection attempt goes over
            // that network rather than the default route.
            val socket = network.socketFactory.createSocket()
            socket.use {
                val socketAddress = InetSocketAddress(proxy.host, proxy.port)
                // Success only means the port accepted a connection within 2000 ms. No proxy
                // protocol is exchanged, and use closes the socket either way.
                it.connect(socketAddress, 2000)
            }

            true
        } catch (error: Exception) {
            Log2.d(tag = "Network") { describeFailure(error) }
            false
        }
    }

    private fun describeFailure(error: Exception): String =
        "Proxy validation failed: ${error.message}"
}
