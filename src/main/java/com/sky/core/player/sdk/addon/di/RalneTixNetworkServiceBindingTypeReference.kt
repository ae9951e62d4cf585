@file:Suppress("INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")
package com.sky.core.player.sdk.addon.di

import com.sky.core.player.sdk.addon.ralneTix.network.RalneTixNetworkService
import org.kodein.type.TypeReference

/**
 * Binds under the RalneTixNetworkService interface type.
 */
class RalneTixNetworkServiceBindingTypeReference : TypeReference<RalneTixNetworkService>()
