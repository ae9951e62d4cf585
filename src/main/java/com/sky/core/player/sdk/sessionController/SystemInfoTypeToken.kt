@file:Suppress("INVISIBLE_REFERENCE")
package com.sky.core.player.sdk.sessionController

import com.sky.core.player.sdk.util.RouteDiscovery
import org.kodein.type.TypeReference

/**
 * Named for system info, but refers to RouteDiscovery.
 */
class SystemInfoTypeToken : TypeReference<RouteDiscovery>()
