/*
 * Picks a random extra delay for the default-CDN reset timer.
 */
package com.dortano.backend.endpointconfiguration.multicdn

import appconfig.AppConfig.MultiCdnConfig
import kotlin.random.Random

internal class ResetJitterImpl : ResetJitter {
    override fun getResetJitter(configuration: MultiCdnConfig): Long {
        val max = configuration.endpoint.resetJitterMax.inWholeMilliseconds
        if (max <= 0L) return 0L
        // Yields 0 up to max minus one, e.g. 0..499 for 500.
        return Random.nextLong(max)
    }
}
