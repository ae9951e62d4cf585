/*
 * Captures RalneTixNetworkService in its superclass type argument so Kodein can build a type
 * token.
 */
@file:Suppress("INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")
package app.addon.di

import com.sky.core.player.sdk.addon.ralneTix.network.RalneTixNetworkService
import org.kodein.type.TypeReference

class RalneTixNetworkClientTypeRef : TypeReference<RalneTixNetworkService>()
