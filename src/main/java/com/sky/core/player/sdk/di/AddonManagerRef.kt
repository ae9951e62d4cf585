/*
 * Captures the AddonManager type as a Kodein TypeReference for binding lookups.
 */
@file:Suppress("INVISIBLE_REFERENCE")
package com.sky.core.player.sdk.di

import com.sky.core.player.sdk.addon.AddonManager
import org.kodein.type.TypeReference

internal class AddonManagerRef : TypeReference<AddonManager>()
