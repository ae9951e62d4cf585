/*
 * Assembles the addon lists for a playback session from a configuration object and a
 * dependency-injection container. getAddons builds the general list in a fixed order: injected
 * native addons, an optional event-logging addon, an optional event-boundary addon, analytics
 * addons built from each configured addon factory, then content-protection addons.
 * getAdvertisingAddOns separately yields advertising addons only when the session options carry an
 * advertising strategy and the strategy for the playback type is AutomaticSSAI. Two helpers report
 * which named configured addons are or are not in an opted-out set.
 */
package com.sky.core.player.sdk.addon

import app.logging2.EventLoggingAddon
import app.player3.SessionOptions
import ads.model.SsaiMode
import addon.ads.AddonFactory2
import addon.ads.NamedAddon
import com.sky.core.player.addon.common.Addon
import com.sky.core.player.addon.common.session.AddonName
import com.sky.core.player.sdk.addon.displayRecordDetector.DisplayRecordDetectorAddon
import com.sky.core.player.sdk.addon.eventBoundary.EventBoundaryAddon
import com.sky.core.player.sdk.addon.externalDisplay.ExternalDisplayAddon
import com.sky.core.player.sdk.addon.draroVan.DraroVanAddon
import com.sky.core.player.sdk.addon.draroVan.create
import com.sky.core.player.sdk.common.PlaybackMode
import com.sky.core.player.sdk.common.ovp.PlaybackType
import di.aware.DiContextAware
import org.kodein.di.instance

open class AddonFactory(
    private val addonFactoryConfiguration: AddonFactoryConfiguration,
    private val injector: DiContextAware
) {

    /**
     * Resolved lazily from the container on first use, with the factory configuration passed as
     * the binding argument.
     */
    private val advertAddonsCreator: AdvertAddonsCreator by injector.di.instance(arg = addonFactoryConfiguration)

    /**
     * Lazily resolved list bound under the NATIVE_ADDONS tag; it heads every getAddons result.
     */
    private val nativeAddons: List<Addon> by injector.di.instance(tag = "NATIVE_ADDONS")

    //region Advertising Addons

    private fun configureAdsAddonsForType(
        advertisingConfig: AdvertisingConfiguration,
        playbackType: PlaybackType
    ): List<Addon> {
        val addonsCreator = advertAddonsCreator
        val strategy = advertisingConfig.strategyProvider.strategyForType(playbackType = playbackType)

        // The when covers only AutomaticSSAI and None; None yields an empty list.
        return when (strategy) {
            SsaiMode.AutomaticSSAI -> {
                addonsCreator.getAutomaticSSAIAdvertAddons(
                    advertisingConfig = advertisingConfig,
                    playbackType = playbackType
                )
            }
            SsaiMode.None -> listOf()
        }
    }

    //endregion Advertising Addons

    //region SDK Addons

    private fun getAnalyticsAddons(
        playbackType: PlaybackType,
        playerExperience: PlaybackMode
    ): List<Addon> {
        val analyticsAddons = mutableListOf<Addon>()
        // Each configuration yields one addon, except those qualifying for DraroVan late binding,
        // which collapse into a single DraroVanAddon added on the first match.
        addonFactoryConfiguration.addonConfigurations.forEach { addonConfiguration ->
            if (addonConfiguration.shouldCreateDraroVanAddon(playbackType, playerExperience)) {
                // Only a single late binding addon is created
                if (analyticsAddons.none { it is DraroVanAddon }) {
                    val createDraroVanAddon = create(
                        di = injector.di,
                        addonConfiguration = addonConfiguration
                    )
                    analyticsAddons.add(createDraroVanAddon)
                }
                // Skips the normal createAddon path so a qualifying configuration is never also
                // created directly.
                return@forEach
            }
            analyticsAddons.add(addonConfiguration.createAddon(injector.di))
        }
        return analyticsAddons
    }

    private fun getContentProtectionAddons(): List<Addon> {
        val contentProtectionAddons = mutableListOf<Addon>()

        val externalDisplayConfiguration = addonFactoryConfiguration.fenbeToConfiguration.externalDisplayConfiguration
        if (externalDisplayConfiguration.enabled) {
            contentProtectionAddons.add(ExternalDisplayAddon(externalDisplayConfiguration, injector))
        }

        if (addonFactoryConfiguration.fenbeToConfiguration.displayRecordCheck) {
            contentProtectionAddons.add(DisplayRecordDetectorAddon(injector = injector))
        }

        return contentProtectionAddons
    }

    private fun AddonFactory2.shouldCreateDraroVanAddon(playbackType: PlaybackType, playerExperience: PlaybackMode): Boolean {
        val addonShouldBeLateBound = (this as? NamedAddon)?.addonName == AddonName.AdobeMedia
        val isPlayerExperienceThatRequiresSubSectionStartCallInBetweenVasTracking = listOf(
            PlaybackType.SingleLiveEvent,
            PlaybackType.Clip,
            PlaybackType.VerticalClip
        ).contains(playbackType)
        // A playback mode with no opt-out entry is treated as having none.
        val playbackModeOptOuts = addonFactoryConfiguration.playerExperienceOptOuts[playerExperience] ?: listOf()
        val isAdobeOptedOutForPlaybackMode = playbackModeOptOuts.contains(AddonName.AdobeMedia)

        // All three must hold: the configuration is a NamedAddon named AdobeMedia, the playback
        // type is SingleLiveEvent, Clip or VerticalClip, and AdobeMedia is in this playback mode's
        // opt-out list.
        return addonShouldBeLateBound
            && isPlayerExperienceThatRequiresSubSectionStartCallInBetweenVasTracking
            && isAdobeOptedOutForPlaybackMode
    }

    open fun getAddons(
        playbackType: PlaybackType,
        playerExperience: PlaybackMode
    ): List<Addon> = mutableListOf<Addon>().apply {
        addAll(nativeAddons)

        if (addonFactoryConfiguration.appConfiguration.isEventLoggingEnabled()) {
            add(EventLoggingAddon())
        }

        // Resolved with the configuration as argument only when one is set; a null configuration
        // adds nothing.
        addonFactoryConfiguration.eventBoundaryConfiguration?.let { configuration ->
            val eventBoundaryAddon: EventBoundaryAddon by injector.di.instance(arg = configuration)
            add(eventBoundaryAddon)
        }

        addAll(getAnalyticsAddons(playbackType, playerExperience))
        addAll(getContentProtectionAddons())
    }

    fun getAdvertisingAddOns(
        playbackType: PlaybackType,
        sessionOptions: SessionOptions,
        advertisingConfig: AdvertisingConfiguration
    ): List<Addon> =
        if (sessionOptions.hasAdvertisingStrategy)
            /**
             * The strategy provider is consulted only here, so sessions without an advertising
             * strategy never query it.
             */
            configureAdsAddonsForType(
                advertisingConfig = advertisingConfig,
                playbackType = playbackType
            )
        else
            listOf()

    /**
     * Only configurations implementing NamedAddon count; duplicates collapse in the set. Example:
     * configured {A, B}, opted out {B, C} gives {A}.
     */
    fun getNonOptedOutAnalyticsAddonNames(optedOutSdks: Set<AddonName>): Set<AddonName> {
        return addonFactoryConfiguration.addonConfigurations
            .filterIsInstance<NamedAddon>()
            .map { it.addonName }
            .filterNot { optedOutSdks.contains(it) }
            .toSet()
    }

    /**
     * Intersects the opted-out set with configured names, dropping unknown ones: configured {A,
     * B}, opted out {B, C} gives {B}.
     */
    fun sanitizeOptedOutAnalyticsAddonNames(optedOutSdks: Set<AddonName>): Set<AddonName> {
        return addonFactoryConfiguration.addonConfigurations
            .filterIsInstance<NamedAddon>()
            .map { it.addonName }
            .filter { optedOutSdks.contains(it) }
            .toSet()
    }

    //endregion SDK Addons
}
