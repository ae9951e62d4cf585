/*
 * Captures KFunction<AddonManager>, a reflective function reference type, as a token distinct from
 * the plain lambda types.
 */
@file:Suppress("INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")
package com.sky.core.player.sdk.di

import com.sky.core.player.sdk.addon.AddonManager
import kotlin.reflect.KFunction
import org.kodein.type.TypeReference

class CoreInjectorImplAddonComponentsModuleLambda49InlinedProvider1 :
    TypeReference<KFunction<AddonManager>>()
