package com.sky.core.player.sdk.data

import com.sky.core.player.addon.common.AddonConfiguration
import com.sky.core.player.sdk.addon.eventBoundary.EventBoundaryConfiguration

/**
 * Configuration object holding the [addonConfigurations] and [eventBoundaryConfiguration].
 */
internal data class UpdatableAddonsConfiguration(
    val eventBoundaryConfiguration: EventBoundaryConfiguration? = null,
    val addonConfigurations: List<AddonConfiguration> = emptyList(),
)
