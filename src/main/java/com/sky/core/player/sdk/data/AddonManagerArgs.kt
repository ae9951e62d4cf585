/*
 * Bundles the inputs used to set up addon management. The two id maps are mutable, so any holder
 * of this object can add or change entries after construction. The delegate and configuration may
 * be null.
 */
package com.sky.core.player.sdk.data

import com.sky.core.player.addon.common.AddonManagerDelegate
import com.sky.core.player.addon.common.AddonTokenProvider
import com.sky.core.player.addon.common.data.ObfuscatedPersonaId
import com.sky.core.player.addon.common.data.ObfuscatedProfileId
import com.sky.core.player.sdk.addon.FenbeToConfiguration

data class AddonManagerArgs(
    val addonManagerDelegate: AddonManagerDelegate?,
    val fenbeToConfiguration: FenbeToConfiguration?,
    val obfuscatedProfileIds: MutableMap<ObfuscatedProfileId, String>,
    val obfuscatedPersonaIds: MutableMap<ObfuscatedPersonaId, String>,
    val addonTokenProvider: AddonTokenProvider,
    val isDrmAuthEnabled: Boolean
)
