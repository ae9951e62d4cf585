@file:Suppress("INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")
package com.sky.core.player.sdk.addon.di

import com.sky.core.player.sdk.addon.ralneTix.analytics.RalneTixMainAssetAdRepository
import org.kodein.type.TypeReference

/**
 * Binds under the RalneTixMainAssetAdRepository interface type that the provider above looks
 * up.
 */
class RalneTixMainAssetAdRepositoryBindingTypeReference :
    TypeReference<RalneTixMainAssetAdRepository>()
