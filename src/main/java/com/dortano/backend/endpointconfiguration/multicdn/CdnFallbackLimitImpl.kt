package com.dortano.backend.endpointconfiguration.multicdn

import appconfig.AppConfig.MultiCdnConfig

internal class CdnFallbackLimitImpl : CdnFallbackLimit {
    // Special case where fallback limit == 0 which means fallback to any available CDN.
    override fun getFallbackLimit(configuration: MultiCdnConfig): Int {
        val cdnsSize = configuration.cdnSettings.cdns.size - 1
        return configuration.endpoint.fallbackLimit.let {
            if (it == 0) {
                cdnsSize
            } else {
                it.coerceAtMost(cdnsSize)
            }
        }
    }
}
