/*
 * A TypeReference subclass recording RouteDiscovery as its runtime type argument for Kodein
 * lookups.
 */
@file:Suppress("INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")
package com.sky.core.player.sdk.sessionController

import com.sky.core.player.sdk.util.RouteDiscovery
import org.kodein.type.TypeReference

class SystemInfoTypeToken : TypeReference<RouteDiscovery>()
