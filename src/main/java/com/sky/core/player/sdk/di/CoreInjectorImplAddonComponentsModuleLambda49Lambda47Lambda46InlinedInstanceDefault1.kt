/*
 * Captures the same ten-parameter function type that returns an AddonManager, covering
 * DeviceContext through the final Boolean, as a Kodein type token. Because the token records the
 * whole signature, including nullable String, delegate, metadata and addon-list parameters, any
 * function value stored or looked up under it must match that signature exactly. A change to any
 * single parameter type changes the token.
 */
@file:Suppress("INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")
package com.sky.core.player.sdk.di

import com.sky.core.player.addon.common.Addon
import com.sky.core.player.addon.common.AddonManagerDelegate
import com.sky.core.player.addon.common.AddonTokenProvider
import com.sky.core.player.addon.common.DeviceContext
import com.sky.core.player.addon.common.data.ObfuscatedPersonaId
import com.sky.core.player.addon.common.data.ObfuscatedProfileId
import com.sky.core.player.addon.common.internal.data.PlayerMetadata
import com.sky.core.player.sdk.addon.AddonFactoryConfiguration
import com.sky.core.player.sdk.addon.AddonManager
import org.kodein.type.TypeReference

class CoreInjectorImplAddonComponentsModuleLambda49Lambda47Lambda46InlinedInstanceDefault1 :
    TypeReference<(DeviceContext, AddonFactoryConfiguration, Map<ObfuscatedProfileId, String>, Map<ObfuscatedPersonaId, String>, String?, AddonManagerDelegate?, PlayerMetadata?, List<Addon>?, AddonTokenProvider, Boolean) -> AddonManager>()
