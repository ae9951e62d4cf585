/*
 * Captures the NetworkStats type as a Kodein TypeReference for binding lookups.
 */
@file:Suppress("INVISIBLE_REFERENCE")
package com.sky.core.player.sdk.di

import com.sky.core.player.sdk.networkStats.NetworkStats
import org.kodein.type.TypeReference

internal class NetworkStatsRef : TypeReference<NetworkStats>()
