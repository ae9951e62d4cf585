/*
 * Supplies the reference instant for channel requests. This is the clock's current time, moved
 * forward by the configured PVR hours when the LinearEnablePVR flag is enabled.
 */
package com.dortano.feature.channels.repository

import app.features.FeatureFlag
import app.features.FeatureFlags
import app.provider.Provider
import com.newrelic.agent.android.instrumentation.Instrumented
import java.time.Clock
import java.time.Duration
import java.time.Instant

@Instrumented
class ChannelsInstantProvider(
    private val configs: Provider,
    private val featureFlags: FeatureFlags,
    private val clock: Clock
) : InstantProvider {
    override fun get(): Instant =
        if (featureFlags.isEnabled(FeatureFlag.LinearEnablePVR)) {
            // The configured hours are widened to Long for Duration.ofHours. A value of 24, for
            // example, gives now plus 24 hours.
            val pvrHours = configs.get().pvrHours().toLong()
            Instant.now(clock).plus(Duration.ofHours(pvrHours))
        } else {
            Instant.now(clock)
        }
}
