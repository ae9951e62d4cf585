/*
 * Bundles an addon name with the DI container a handler is given.
 */
package com.sky.core.player.sdk.addon.videoAdsConfiguration

import org.kodein.di.DI

public class VideoAdsConfigurationHandlerArgs(
    public val addonName: String,
    public val kodein: DI,
)
