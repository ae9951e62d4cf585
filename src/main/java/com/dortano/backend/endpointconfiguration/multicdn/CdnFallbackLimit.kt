/*
 * Supplies an integer fallback limit derived from a multi-CDN configuration.
 */
package com.dortano.backend.endpointconfiguration.multicdn

import appconfig.AppConfig.MultiCdnConfig

internal interface CdnFallbackLimit {
    fun getFallbackLimit(configuration: MultiCdnConfig): Int
}
