/*
 * Captures, as a Kodein TypeReference, the ten-parameter function type that
 * AddonManagerFactoryCreateFunction implements by delegating to AddonManagerFactory.create, taking
 * device context, configuration, two provider-to-string maps, a string, delegate, metadata,
 * addons, token provider and a flag, and returning an AddonManager.
 */
@file:Suppress("INVISIBLE_REFERENCE")
package com.sky.core.player.sdk.di

import addon.ads.TokenProvider
import com.sky.core.player.addon.common.Addon
import com.sky.core.player.addon.common.AddonManagerDelegate
import com.sky.core.player.addon.common.DeviceContext
import com.sky.core.player.addon.common.internal.data.PlayerMetadata
import com.sky.core.player.sdk.addon.AddonFactoryConfiguration
import com.sky.core.player.sdk.addon.AddonManager
import org.kodein.type.TypeReference
import tracking.providers.AdProvider
import tracking.providers.AnalyticsProvider

internal class AddonManagerFactoryFunctionRef : TypeReference<(DeviceContext, AddonFactoryConfiguration, Map<AnalyticsProvider, String>, Map<AdProvider, String>, String, AddonManagerDelegate, PlayerMetadata, List<Addon>, TokenProvider, Boolean) -> AddonManager>()
