/*
 * Builds the player's add-on configuration list through PlayerSdkModule's provider methods from
 * one fixed settings map and build info, then checks which configurations come out and in what
 * order. The addons helper turns on only the flags it is given and runs loadItems blocking. One
 * test expects exactly three items with every flag off; the other reads the NielsenConfiguration
 * produced when only its flag is on.
 */
package com.dortano.player.sdk

import app.appinfo.BuildInfo
import app.features.FeatureFlag2
import app.features.FeatureFlags
import app.resources.AppSettingsSource
import app.resources.BuildAppSettings
import appconfig.AppConfig
import com.sky.core.player.sdk.addon.adobe.AdobeMediaConfiguration
import com.sky.core.player.sdk.addon.comScore.ComScoreConfiguration
import com.sky.core.player.sdk.addon.nielsen.NielsenConfiguration
import com.sky.core.player.sdk.addon.openMeasurement.OpenMeasurementConfiguration
import com.sky.core.player.sdk.common.ovp.PlaybackType
import configs.Configs
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class PlayerAddonListTest {

    /**
     * The playback type names include NoSuchType, which names no PlaybackType, so the second test
     * expects VOD alone.
     */
    private val settings = object : AppSettingsSource {
        override fun getSettings() = BuildAppSettings(
            config = mapOf(
                "nielsenAppId" to "nielsen-app",
                "nielsenAppName" to "app",
                "nielsenPlaybackTypes" to listOf("Vod", "NoSuchType"),
            ),
        )
    }

    private val buildInfo = object : BuildInfo {
        override val storeName = "store"
        override val buildId = "1"
        override val packageName = "app.main"
        override val appVersion = "1.0"
    }

    // The player's add-on list as the module builds it from the app's settings and feature flags.
    private fun addons(vararg enabled: FeatureFlag2) = runBlocking {
        val featureFlags = object : FeatureFlags {
            // Only isEnabled is answered; the other two members throw, so any call to them from
            // the provider fails the test.
            override fun isEnabled(feature: FeatureFlag2) = feature in enabled
            override fun isAnyEnabled(feature: FeatureFlag2, vararg other: FeatureFlag2) = error("not used")
            override fun observe(feature: FeatureFlag2) = error("not used")
        }
        // The settings feed five of these provider methods, and buildInfo is used only for the
        // Comscore info.
        PlayerSdkModule.provideAddonListProvider(
            featureFlags,
            object : Configs { override fun get() = AppConfig() },
            PlayerSdkModule.provideNielsenPlaybackConfig(settings),
            PlayerSdkModule.provideConvivaInfo(settings),
            PlayerSdkModule.provideComscoreInfo(settings, buildInfo),
            PlayerSdkModule.provideOpenMeasurementInfo(settings),
            PlayerSdkModule.provideAdobeAppIdProvider(settings),
        ).loadItems()
    }

    // With the optional add-ons' flags off, only Comscore, Open Measurement and Adobe are
    // configured, in that order.
    @Test
    fun theAlwaysOnAddonsAloneWhenTheOptionalOnesAreOff() {
        val items = addons()

        // The size is checked first, so the index checks below cannot go out of range.
        assertEquals(3, items.size)
        assertTrue(items[0] is ComScoreConfiguration)
        assertTrue(items[1] is OpenMeasurementConfiguration)
        assertTrue(items[2] is AdobeMediaConfiguration)
    }

    // Nielsen, when on, comes first, for its app from the settings and the playback types they name
    // (an unknown type name is dropped).
    @Test
    fun nielsenComesFirstWithItsAppFromTheSettings() {
        // first() holds the Nielsen item only because it is placed ahead of the other three.
        val nielsen = addons(FeatureFlag2.Nielsen).first() as NielsenConfiguration

        assertEquals("nielsen-app", nielsen.appId)
        // Of the two names in the settings, only Vod maps to a PlaybackType value; the unknown one
        // is absent, not an error.
        assertEquals(listOf(PlaybackType.VOD), nielsen.enableNielsenTrackingPerPlaybackType)
    }
}
