/*
 * Captures NetworkApi, the same type that RalneTixNetworkApiTypeReference captures at runtime.
 */
@file:Suppress("INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")
package com.sky.core.player.sdk.addon.di

import com.sky.core.player.sdk.addon.networkLayer.NetworkApi
import org.kodein.type.TypeReference

class FreewheelNetworkApiTypeReference : TypeReference<NetworkApi>()
