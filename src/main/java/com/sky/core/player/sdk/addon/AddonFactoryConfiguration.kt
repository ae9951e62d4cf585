package com.sky.core.player.sdk.addon

import addon.ads.AddonFactory2
import addon.ads.NamedAddon
import com.sky.core.player.addon.common.factory.AppConfiguration
import com.sky.core.player.addon.common.session.AddonName
import com.sky.core.player.sdk.addon.eventBoundary.EventBoundaryConfiguration
import com.sky.core.player.sdk.common.PlaybackMode

/**
 * Everything the addon factory needs to decide which addons a session gets and how they are set
 * up: advertising, the app, external-display checks, event boundaries, the addons the client
 * configured and, per player experience, the addons it opts out of.
 */
data class AddonFactoryConfiguration(
    val advertisingConfiguration: AdvertisingConfiguration?,
    val appConfiguration: AppConfiguration,
    val fenbeToConfiguration: FenbeToConfiguration,
    val eventBoundaryConfiguration: EventBoundaryConfiguration?,
    val addonConfigurations: List<AddonFactory2>,
    val playerExperienceOptOuts: Map<PlaybackMode, List<AddonName>>,
) {
    /** The configured Adobe Media addon, or null when the client configured none. */
    val adobeMediaConfiguration: AddonFactory2?
        get() = addonConfigurations.firstOrNull { (it as? NamedAddon)?.addonName == AddonName.AdobeMedia }
}
