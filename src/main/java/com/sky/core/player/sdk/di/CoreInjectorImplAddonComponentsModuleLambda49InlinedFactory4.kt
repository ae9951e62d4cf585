/*
 * Captures AddonManager as a Kodein type token, identical in type to the other AddonManager
 * tokens.
 */
@file:Suppress("INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")
package com.sky.core.player.sdk.di

import com.sky.core.player.sdk.addon.AddonManager
import org.kodein.type.TypeReference

class CoreInjectorImplAddonComponentsModuleLambda49InlinedFactory4 :
    TypeReference<AddonManager>()
