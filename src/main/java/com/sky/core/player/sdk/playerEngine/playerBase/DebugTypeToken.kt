/*
 * Lets Kodein look up DebugState bindings by type, with the subclass holding the generic argument
 * past erasure.
 */
@file:Suppress("INVISIBLE_REFERENCE")
package com.sky.core.player.sdk.playerEngine.playerBase

import com.newrelic.agent.android.instrumentation.Instrumented
import com.sky.core.player.sdk.debug.DebugState
import org.kodein.type.TypeReference

@Instrumented
internal class DebugTypeToken : TypeReference<DebugState>()
