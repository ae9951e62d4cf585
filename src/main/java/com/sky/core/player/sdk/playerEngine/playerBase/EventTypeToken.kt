@file:Suppress("INVISIBLE_REFERENCE")
package com.sky.core.player.sdk.playerEngine.playerBase

import com.newrelic.agent.android.instrumentation.Instrumented
import ep0.b_2
import org.kodein.type.TypeReference

/**
 * Kodein key for b_2; the subclass keeps the type argument at runtime.
 */
@Instrumented
internal class EventTypeToken : TypeReference<b_2>()
