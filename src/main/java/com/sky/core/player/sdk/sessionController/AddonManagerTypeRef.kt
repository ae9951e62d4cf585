/*
 * Subclassing TypeReference keeps AddonManager as a runtime-readable superclass type argument for
 * Kodein lookups.
 */
@file:Suppress("INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")
package com.sky.core.player.sdk.sessionController

import com.sky.core.player.sdk.addon.AddonManager
import org.kodein.type.TypeReference

class AddonManagerTypeRef : TypeReference<AddonManager>()
