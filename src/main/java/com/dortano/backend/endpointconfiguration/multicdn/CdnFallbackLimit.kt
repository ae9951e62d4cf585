package com.dortano.backend.endpointconfiguration.multicdn

import config.AppConfig.MultiCdnConfig

internal interface CdnFallbackLimit {
    fun getFallbackLimit(configuration: MultiCdnConfig): Int
}
