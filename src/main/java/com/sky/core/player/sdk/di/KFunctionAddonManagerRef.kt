/*
 * Captures a reflective KFunction whose return type is AddonManager or, through the out
 * projection, any of its subtypes.
 */
@file:Suppress("INVISIBLE_REFERENCE")
package com.sky.core.player.sdk.di

import com.sky.core.player.sdk.addon.AddonManager
import kotlin.reflect.KFunction
import org.kodein.type.TypeReference

internal class KFunctionAddonManagerRef : TypeReference<KFunction<out AddonManager>>()
