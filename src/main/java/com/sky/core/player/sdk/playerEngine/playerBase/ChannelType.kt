/*
 * Gives Kodein a runtime type for a0_2 by fixing it as TypeReference's generic argument in a
 * subclass.
 */
@file:Suppress("INVISIBLE_REFERENCE")
package com.sky.core.player.sdk.playerEngine.playerBase

import com.newrelic.agent.android.instrumentation.Instrumented
import kotlinx.coroutines.channels.a0_2
import org.kodein.type.TypeReference

@Instrumented
internal class ChannelType : TypeReference<a0_2>()
