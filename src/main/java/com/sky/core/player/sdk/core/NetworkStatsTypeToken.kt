/*
 * Subclassing TypeReference lets Kodein's type API read NetworkStats at runtime.
 */
@file:Suppress("INVISIBLE_REFERENCE")
package com.sky.core.player.sdk.core

import com.sky.core.player.sdk.networkStats.NetworkStats
import org.kodein.type.TypeReference

internal class NetworkStatsTypeToken : TypeReference<NetworkStats>()
