package com.dortano.backend.endpointconfiguration.multicdn

import com.dortano.backend.endpointconfiguration.EndpointConfiguration.ConfigKey
import java.io.IOException
import logging.Log2 as Log
import configs.Configs

/**
 * Implementation of [IsDefaultCdnReady] that uses a ping request to check
 * the availability of the default CDN endpoint.
 *
 * @property configs Provider for application configuration, containing the default CDN URL.
 * @property pingApi Provider of the API used to ping the default CDN.
 */
internal class IsDefaultCdnReadyImpl(
    private val configs: Configs,
    private val pingApi: rn0.a<MultiCdnHeadService>,
) : IsDefaultCdnReady {
    /**
     * Sends a request to the default CDN's ping endpoint to check its availability.
     *
     * @return `true` if the ping request was successful (HTTP success), `false` if it was not or an IOException occurs.
     */
    override suspend fun invoke(): Boolean {
        val defaultCdnUrl = configs.get().network().endpoint.url
        return try {
            pingApi.get().headUrl(defaultCdnUrl).isSuccessful
        } catch (e: IOException) {
            logMultiCdn(Log, ConfigKey("circuitBreaker.pingEndpoint"), "Ping Endpoint Failed with $e")
            false
        }
    }
}
