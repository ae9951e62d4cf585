@file:Suppress("INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")
package com.sky.core.player.sdk.addon.di

import com.sky.core.player.sdk.addon.ralneTix.network.RalneTixNetworkService
import org.kodein.type.TypeReference

/**
 * Same RalneTixNetworkService key as the binding reference, used to look up the instance.
 */
class RalneTixNetworkServiceInstanceTypeReference : TypeReference<RalneTixNetworkService>()
