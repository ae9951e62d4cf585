package com.sky.core.player.sdk.di

import addon.ads.TokenProvider
import com.sky.core.player.addon.common.Addon
import com.sky.core.player.addon.common.AddonManagerDelegate
import com.sky.core.player.addon.common.DeviceContext
import com.sky.core.player.addon.common.internal.data.PlayerMetadata
import com.sky.core.player.sdk.addon.AddonFactoryConfiguration
import com.sky.core.player.sdk.addon.AddonManager
import com.sky.core.player.sdk.addon.AddonManagerFactory
import tracking.providers.AdProvider
import tracking.providers.AnalyticsProvider

/**
 * This is a function reference to [AddonManagerFactory::create].
 */
private class AddonManagerFactoryCreateFunction(receiver: AddonManagerFactory) : (
        DeviceContext,
        AddonFactoryConfiguration,
        Map<AnalyticsProvider, String>,
        Map<AdProvider, String>,
        String,
        AddonManagerDelegate,
        PlayerMetadata,
        List<Addon>,
        TokenProvider,
        Boolean
) -> AddonManager by receiver::create
