/*
 * Checks LocalisationResolver against a fixed config, clock and flag set. createLocalisation
 * builds a localisation from the configured fallback, and shouldUseFallback is tried for each mix
 * of result, cached localisation and flag state.
 */
package com.dortano.feature.localisation.store

import android.app.Application
import app.features.FeatureFlag2
import app.features.FeatureFlags
import app.localisation.Localisation
import app.plans.error.PlansAndPaymentsException
import appconfig.AppConfig
import configs.Configs
import java.time.Clock
import java.time.Instant
import java.time.ZoneOffset
import kotlinx.coroutines.flow.flowOf
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import result.Result

/**
 * The configured fallback localisation is used only when the service could not give one, the flag
 * allows it and no real localisation is cached.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class LocalisationResolverTest {

    private val fallback = AppConfig.FallbackLocalisation(territory = "GB", activeTerritory = "GB", language = "en-GB")
    private val configs = object : Configs {
        override fun get() = AppConfig(localisation = AppConfig.LocalisationConfig(fallback))
    }
    /**
     * A fixed clock, so the created localisation always carries 1_700_000_000 and the equality
     * check below can match it.
     */
    private val clock = Clock.fixed(Instant.ofEpochSecond(1_700_000_000), ZoneOffset.UTC)
    private val unableToGet = Result.Failure(PlansAndPaymentsException.UnableToGetLocalisation(RuntimeException("timeout")))

    private fun resolver(flagOn: Boolean) = LocalisationResolver(configs, flags(flagOn), clock)

    /**
     * Reports only LocalisationFallback as enabled, and only when on is true. isAnyEnabled looks
     * only at its first argument.
     */
    private fun flags(on: Boolean) = object : FeatureFlags {
        override fun isEnabled(feature: FeatureFlag2) = on && feature == FeatureFlag2.LocalisationFallback
        override fun isAnyEnabled(feature: FeatureFlag2, vararg other: FeatureFlag2) = isEnabled(feature)
        override fun observe(feature: FeatureFlag2) = flowOf(isEnabled(feature))
    }

    @Test
    fun fallbackOnlyForAnUnreachableServiceWithNoRealCache() {
        val resolver = resolver(flagOn = true)
        val created = resolver.createLocalisation()
        // Territory, active territory and language come from the fallback config, and
        // 1_700_000_000 comes from the fixed clock.
        assertEquals(Localisation("GB", "GB", "en-GB", 1_700_000_000, null, null, null, true, true), created)

        assertTrue(resolver.shouldUseFallback(unableToGet, cachedLocalisation = null))
        // A cached localisation that is itself a fallback does not stop a new fallback.
        assertTrue(resolver.shouldUseFallback(unableToGet, cachedLocalisation = created))
        // A cached localisation with isFallback false is a real one, so the fallback is refused.
        assertFalse(resolver.shouldUseFallback(unableToGet, created.copy(isFallback = false)))
        // A failure other than UnableToGetLocalisation, a success, or the flag turned off each
        // rule the fallback out.
        assertFalse(resolver.shouldUseFallback(Result.Failure(PlansAndPaymentsException.InvalidAuthentication), null))
        assertFalse(resolver.shouldUseFallback(Result.Success(created), null))
        assertFalse(resolver(flagOn = false).shouldUseFallback(unableToGet, null))
    }
}
