/*
 * Captures the full parameterized type ReceiveChannel<Unit>, so Kodein keys this binding with its
 * Unit argument, not the raw channel.
 */
@file:Suppress("INVISIBLE_REFERENCE")
package com.sky.core.player.sdk.playerEngine.playerBase

import com.newrelic.agent.android.instrumentation.Instrumented
import kotlinx.coroutines.channels.ReceiveChannel
import org.kodein.type.TypeReference

@Instrumented
internal class UnitChannelType : TypeReference<ReceiveChannel<Unit>>()
