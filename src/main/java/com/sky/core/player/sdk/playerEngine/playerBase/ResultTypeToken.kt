/*
 * Captures u0_2 as a runtime-visible type argument so Kodein can key bindings on it.
 */
@file:Suppress("INVISIBLE_REFERENCE")
package com.sky.core.player.sdk.playerEngine.playerBase

import com.newrelic.agent.android.instrumentation.Instrumented
import app.player3.u0_2
import org.kodein.type.TypeReference

@Instrumented
internal class ResultTypeToken : TypeReference<u0_2>()
