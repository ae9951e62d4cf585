@file:Suppress("INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")
package com.sky.core.player.sdk.addon.di

import com.sky.core.player.sdk.addon.ralneTix.analytics.RalneTixMainAssetAdRepositoryImpl
import org.kodein.type.TypeReference

/**
 * Key for the concrete RalneTixMainAssetAdRepositoryImpl; the provider above looks up the
 * interface, not this type.
 */
class RalneTixMainAssetAdRepositoryImplTypeReference :
    TypeReference<RalneTixMainAssetAdRepositoryImpl>()
