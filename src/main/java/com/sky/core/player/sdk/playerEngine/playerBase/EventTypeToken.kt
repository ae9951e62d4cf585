@file:Suppress("INVISIBLE_REFERENCE")
package com.sky.core.player.sdk.playerEngine.playerBase

import com.newrelic.agent.android.instrumentation.Instrumented
import kotlinx.serialization.json.Json
import org.kodein.type.TypeReference

/**
 * Kodein key for Json; the subclass keeps the type argument at runtime.
 */
@Instrumented
internal class EventTypeToken : TypeReference<Json>()
