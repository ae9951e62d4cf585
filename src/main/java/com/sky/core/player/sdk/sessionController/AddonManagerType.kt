/*
 * Kodein type token for AddonManager, so bindings and lookups can name this type.
 */
@file:Suppress("INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")
package com.sky.core.player.sdk.sessionController

import com.sky.core.player.sdk.addon.AddonManager
import org.kodein.type.TypeReference

class AddonManagerType : TypeReference<AddonManager>()
