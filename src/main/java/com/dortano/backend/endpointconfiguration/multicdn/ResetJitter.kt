package com.dortano.backend.endpointconfiguration.multicdn

import appconfig.AppConfig.MultiCdnConfig

/**
 * Component responsible for generating a jitter to use when
 * resetting the CDN timer in a multi-CDN configuration.
 */
internal interface ResetJitter {
    /**
     * Returns a random jitter in milliseconds used while resetting to default CDN.
     *
     * - If the configured maximum jitter is less than or equal to zero, this function returns 0.
     * - Otherwise it returns a random value from 0 (inclusive) up to the configured maximum
     *   in milliseconds (exclusive).
     *
     * @param configuration The [MultiCdnConfig] object containing the jitter configuration.
     * @return The jitter in milliseconds.
     */
    fun getResetJitter(configuration: MultiCdnConfig): Long
}
