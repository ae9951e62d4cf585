/*
 * Builds ScheduledEventDetectorImpl over in-memory feature flags and a config that holds the
 * chosen scheduled events, then checks when it reports an ongoing event. Each event is placed
 * relative to the current instant, so the test holds whatever the clock reads.
 */
package com.dortano.appsettings.usecase

import app.features.FeatureFlag2
import app.features.FeatureFlags
import appconfig.AppConfig
import configs.Configs
import java.time.Duration
import java.time.Instant
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOf
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

/** Config refreshes are held back while a configured event window is on, when the flag allows it. */
class ScheduledEventDetectorTest {

    private fun detector(flagOn: Boolean, vararg events: AppConfig.ScheduledEvent): ScheduledEventDetectorImpl {
        val flags = object : FeatureFlags {
            // Only ConfigurationScheduledEvents can read as enabled, and only when flagOn is true.
            // Every other flag is off.
            override fun isEnabled(feature: FeatureFlag2) = flagOn && feature == FeatureFlag2.ConfigurationScheduledEvents
            override fun isAnyEnabled(feature: FeatureFlag2, vararg other: FeatureFlag2) = isEnabled(feature)
            override fun observe(feature: FeatureFlag2): Flow<Boolean> = flowOf(isEnabled(feature))
        }
        val configs = object : Configs {
            override fun get() = AppConfig(configuration = AppConfig.Configuration(scheduledEvents = events.toList()))
        }
        // The detector receives the flags and configs through lambdas that return the objects
        // built above.
        return ScheduledEventDetectorImpl({ flags }, { configs })
    }

    private fun event(startFromNow: Duration, endFromNow: Duration): AppConfig.ScheduledEvent {
        val now = Instant.now()
        // Start and end are offsets from now, and a negative duration puts that bound in the past.
        return AppConfig.ScheduledEvent("match", now.plus(startFromNow), now.plus(endFromNow))
    }

    @Test
    fun onlyAWindowAroundNowCountsAndOnlyWithTheFlagOn() {
        val ongoing = event(Duration.ofHours(-1), Duration.ofHours(1))
        val over = event(Duration.ofHours(-2), Duration.ofHours(-1))

        // One ongoing window among finished ones is enough for true.
        assertTrue(detector(flagOn = true, over, ongoing).hasOngoingScheduledEvent())
        // An event that ended an hour ago does not count.
        assertFalse(detector(flagOn = true, over).hasOngoingScheduledEvent())
        // With the flag off, even a running window gives false.
        assertFalse(detector(flagOn = false, ongoing).hasOngoingScheduledEvent())
    }
}
