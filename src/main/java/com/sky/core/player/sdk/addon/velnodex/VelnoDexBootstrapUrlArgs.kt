package com.sky.core.player.sdk.addon.velnodex

import com.sky.core.player.addon.common.ads.SSAIConfiguration
import com.sky.core.player.addon.common.factory.AppConfiguration

/**
 * Small class to hold the parameters necessary for assembling a VelnoDex bootstrap URL
 */
internal class VelnoDexBootstrapUrlArgs(
    val proposition: AppConfiguration.Proposition,
    var velnodexConfiguration: SSAIConfiguration.VelnoDex
)
