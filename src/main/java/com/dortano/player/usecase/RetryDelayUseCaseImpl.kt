/*
 * Computes the player retry delay: the configured millisecond timeout when the VpfRetry flag is on
 * and a CDN provider is set, otherwise null as the default.
 */
package com.dortano.player.usecase

import app.features.FeatureFlag
import app.features.FeatureFlags
import provider.Provider
import kotlin.time.Duration
import kotlin.time.DurationUnit
import kotlin.time.toDuration

internal class RetryDelayUseCaseImpl(
    private val configs: Provider,
    private val featureFlags: FeatureFlags,
) : PlayerDurationUseCase {

    private fun isVpfRetryEnabled(): Boolean {
        // Both conditions must hold; a blank or whitespace-only cdnProvider disables the retry
        // even when the flag is on.
        return featureFlags.isEnabled(FeatureFlag.VpfRetry) &&
            !configs.get().playerConfig().cdnProvider.isBlank()
    }

    // Only a positive configured delay is used; otherwise the default applies.
    override fun invoke(): Duration? = if (isVpfRetryEnabled()) {
        // For example, 2500 becomes 2.5 seconds, while 0, a negative value or a missing one yields
        // null.
        configs.get().configResponse.vpfRetryTimeoutMs
            ?.toDuration(DurationUnit.MILLISECONDS)
            ?.takeIf { it > Duration.ZERO } ?: defaultRetryDelay
    } else {
        defaultRetryDelay
    }

    private companion object {
        val defaultRetryDelay: Duration? = null
    }
}
