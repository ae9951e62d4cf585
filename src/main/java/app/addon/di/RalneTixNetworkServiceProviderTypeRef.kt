/*
 * Captures RalneTixNetworkService itself, not a provider type, so its token matches
 * RalneTixNetworkClientTypeRef's.
 */
@file:Suppress("INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")
package app.addon.di

import com.sky.core.player.sdk.addon.ralneTix.network.RalneTixNetworkService
import org.kodein.type.TypeReference

class RalneTixNetworkServiceProviderTypeRef : TypeReference<RalneTixNetworkService>()
