package com.sky.core.player.sdk.addon

import com.sky.core.player.addon.common.Addon
import com.sky.core.player.addon.common.AddonManagerDelegate
import com.sky.core.player.addon.common.AddonTokenProvider
import com.sky.core.player.addon.common.DeviceContext
import com.sky.core.player.addon.common.data.ObfuscatedPersonaId
import com.sky.core.player.addon.common.data.ObfuscatedProfileId
import com.sky.core.player.addon.common.internal.data.PlayerMetadata
import com.sky.core.player.sdk.addon.di.AddonInjectorImpl
import di.aware.DiContextAware
import java.lang.ref.WeakReference
import org.kodein.di.DI

/**
 * Builds an [AddonManager] together with the addon DI container it resolves its addons from.
 * The argument order is the one the SDK injector binds as a ten-argument function.
 */
internal object AddonManagerFactory {

    @Suppress("LongParameterList")
    fun create(
        deviceContext: DeviceContext,
        addonConfig: AddonFactoryConfiguration,
        secondaryProfileIdMap: Map<ObfuscatedProfileId, String>,
        add4PersonaMap: Map<ObfuscatedPersonaId, String>,
        deviceId: String?,
        addonManagerDelegate: AddonManagerDelegate?,
        playerMetadata: PlayerMetadata? = null,
        nativeAddons: List<Addon>? = null,
        addonTokenProvider: AddonTokenProvider,
        reportingOnly: Boolean,
    ): AddonManager {
        // The delegate is held weakly so the addon container never keeps the session alive.
        val addonInjector = AddonInjectorImpl(
            deviceContext = deviceContext,
            appConfiguration = addonConfig.appConfiguration,
            adConfiguration = addonConfig.advertisingConfiguration,
            obfuscatedProfileIds = secondaryProfileIdMap,
            obfuscatedPersonaIds = add4PersonaMap,
            drmDeviceId = deviceId,
            addonManagerDelegate = addonManagerDelegate?.let { WeakReference(it) },
            playerMetadata = playerMetadata,
            nativeAddons = nativeAddons,
            addonTokenProvider = addonTokenProvider,
            isDrmAuthEnabled = reportingOnly,
        )
        val injector = object : DiContextAware {
            override val di: DI = addonInjector.di
        }
        return AddonManagerImpl(injector, addonConfig)
    }
}
