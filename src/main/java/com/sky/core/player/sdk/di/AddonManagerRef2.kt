/*
 * A second TypeReference subclass that captures the same AddonManager type as AddonManagerRef.
 */
@file:Suppress("INVISIBLE_REFERENCE")
package com.sky.core.player.sdk.di

import com.sky.core.player.sdk.addon.AddonManager
import org.kodein.type.TypeReference

internal class AddonManagerRef2 : TypeReference<AddonManager>()
