/*
 * Captures AddonManager as a Kodein type token through the generic argument of TypeReference.
 */
@file:Suppress("INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")
package com.sky.core.player.sdk.di

import com.sky.core.player.sdk.addon.AddonManager
import org.kodein.type.TypeReference

class CoreInjectorImplAddonComponentsModuleLambda49InlinedBindDefault2 :
    TypeReference<AddonManager>()
