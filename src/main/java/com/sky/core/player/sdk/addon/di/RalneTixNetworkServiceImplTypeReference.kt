@file:Suppress("INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")
package com.sky.core.player.sdk.addon.di

import com.sky.core.player.sdk.addon.ralneTix.network.RalneTixNetworkServiceImpl
import org.kodein.type.TypeReference

/**
 * Key for the concrete RalneTixNetworkServiceImpl.
 */
class RalneTixNetworkServiceImplTypeReference : TypeReference<RalneTixNetworkServiceImpl>()
