/*
 * Wraps NetworkStats in a TypeReference subclass so the type survives erasure and can key Kodein
 * bindings.
 */
@file:Suppress("INVISIBLE_REFERENCE")
package com.sky.core.player.sdk.playerEngine.playerBase

import com.newrelic.agent.android.instrumentation.Instrumented
import com.sky.core.player.sdk.networkStats.NetworkStats
import org.kodein.type.TypeReference

@Instrumented
internal class NetworkStatsType : TypeReference<NetworkStats>()
