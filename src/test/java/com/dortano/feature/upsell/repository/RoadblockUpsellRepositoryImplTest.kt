/*
 * Builds the upsell repository through UpsellRepositoryModule's own provider methods, over the
 * application context and a fixed clock. Each new counter store therefore reads what earlier
 * stores in the same test wrote, and time never moves. A fake Configs and a fake FeatureFlags
 * choose the path: the first test turns every flag off and counts app starts toward the roadblock,
 * and the second turns the tier feature on with a tier config.
 */
package com.dortano.feature.upsell.repository

import app.features.FeatureFlag2
import app.features.FeatureFlags
import appconfig.AppConfig
import configs.Configs
import java.time.Clock
import java.time.Instant
import java.time.ZoneOffset
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * The free-tier roadblock's frequency cap (the tier feature off): each app start makes the
 * repository and its counter store as UpsellRepositoryModule does, over the counters the device keeps.
 */
@RunWith(RobolectricTestRunner::class)
class RoadblockUpsellRepositoryImplTest {

    /**
     * Because the clock never moves, the 30-day threshold can never pass, and only app-start
     * counting changes the answer between calls.
     */
    private val clock = Clock.fixed(Instant.parse("2026-03-01T10:00:00Z"), ZoneOffset.UTC)

    /**
     * Threshold of three app starts and thirty days; every other AppConfig field keeps its
     * default.
     */
    private val configs = object : Configs {
        override fun get() = AppConfig(
            roadblockSettings = AppConfig.RoadblockSettings(appStartsThreshold = 3, daysThreshold = 30),
        )
    }

    /**
     * Every flag reads as off, whether asked directly, as any-of, or observed as a flow.
     */
    private val tiersOff = object : FeatureFlags {
        override fun isEnabled(feature: FeatureFlag2) = false
        override fun isAnyEnabled(feature: FeatureFlag2, vararg other: FeatureFlag2) = false
        override fun observe(feature: FeatureFlag2): Flow<Boolean> = flowOf(false)
    }

    /**
     * Builds a new store and repository on each call, as a fresh app start would, so only what the
     * store persisted carries over between calls.
     */
    private fun appStart(): Boolean = runBlocking {
        val counters = UpsellRepositoryModule.provideRoadblockUpsellTemplateStore(RuntimeEnvironment.getApplication(), clock)
        UpsellRepositoryModule.provideUpsellRepository(counters, configs, tiersOff, clock).shouldShowUpsell()
    }

    @Test
    fun theRoadblockShowsOnceThenAgainAfterTheConfiguredAppStarts() {
        // Never shown before: it shows, and its interval starts again.
        assertEquals(true, appStart())
        // Three starts are counted without a show; the next reaches the cap of three.
        assertEquals(listOf(false, false, false, true), List(4) { appStart() })
    }

    @Test
    fun aTierBlockStartedByAppStartsShowsTheAppStartsTemplate() = runBlocking {
        // Tier settings: resetAppStarts 1, resetLastViewAge 30, and one tier labelled "Free" with
        // a view-count threshold of 5.
        val tierConfigs = object : Configs {
            override fun get() = AppConfig(upsellSettings = AppConfig.UpsellSettings(resetAppStarts = 1, resetLastViewAge = 30,
                tierLevels = listOf(AppConfig.UpsellSettings.UpsellTierLevel(viewCountThreshold = 5, label = "Free"))))
        }
        // Delegates to tiersOff, so isAnyEnabled and observe still answer false, while isEnabled
        // answers true for every flag.
        val tiersOn = object : FeatureFlags by tiersOff { override fun isEnabled(feature: FeatureFlag2) = true }
        val counters = UpsellRepositoryModule.provideRoadblockUpsellTemplateStore(RuntimeEnvironment.getApplication(), clock)
        val repository = UpsellRepositoryModule.provideUpsellRepository(counters, tierConfigs, tiersOn, clock)
        assertEquals(true, repository.shouldShowUpsell())
        // The expected template name carries the tier label "Free" configured above.
        assertEquals("FreeAppStarts", repository.roadblockState?.showRoadblockTemplate)
    }
}
