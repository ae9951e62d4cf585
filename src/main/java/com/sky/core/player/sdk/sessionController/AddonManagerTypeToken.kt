/*
 * A TypeReference subclass whose superclass type argument records AddonManager for Kodein bindings
 * and lookups.
 */
@file:Suppress("INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")
package com.sky.core.player.sdk.sessionController

import com.sky.core.player.sdk.addon.AddonManager
import org.kodein.type.TypeReference

class AddonManagerTypeToken : TypeReference<AddonManager>()
